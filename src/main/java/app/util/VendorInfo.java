/*
 * Lazily creates one shared instance whose getVendor returns the same fixed string whatever
 * context it gets.
 */
package app.util;

import android.content.Context;

public class VendorInfo {
    public static VendorInfo instance;

    public static VendorInfo getInstance() {
        if (instance == null) {
            instance = new VendorInfo();
        }
        return instance;
    }

    public String getVendor(Context context) {
        return "vivo";
    }
}
