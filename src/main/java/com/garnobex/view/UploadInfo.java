package com.garnobex.view;

/**
 * A report from the engine: its kind (0 init, 1 destroy, 4 surface, 5 available, 6 destroyed and
 * the filters' own), a text and a result code (0 success).
 */
public class UploadInfo {
    public int type;
    public String info;
    public int code;

    public UploadInfo(int type, String info, int code) {
        this.type = type;
        this.info = info;
        this.code = code;
    }

    @Override
    public String toString() {
        return "UploadInfo{type=" + type + ", info='" + info + "', code=" + code + "}";
    }
}
