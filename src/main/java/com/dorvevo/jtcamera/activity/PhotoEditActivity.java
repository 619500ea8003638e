/*
 * Hosts the photo editor for the image whose path arrives in the "ImagePath" extra, showing it in
 * a preview and letting the user open one of six editor panels. Each panel receives the current
 * bitmap and reports edits back through onResult; every result is pushed onto the UndoRedoBar
 * history and becomes currentBitmap. originalBitmap stays the unedited image, shown while the
 * compare view is held. While a panel is open, editing is true and the title bar, undo/redo
 * buttons and compare view are hidden; onFinish reverses this and removes the panel after its exit
 * animation. Back and the close button share handleExit, which closes an open panel first and asks
 * before discarding edits.
 */
package com.dorvevo.jtcamera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.TransitionManager;

import com.dorvevo.jtcamera.R;
import com.umeng.analytics.MobclickAgent;

import base.BaseActivity;
import common.OpenTypeNames;
import app.dialog.ConfirmDialog;
import app.dialog.ConfirmListener;
import app.dialog.PhotoShareDialog;
import app.dialog.PhotoShareListener;
import app.edit.BeautyViewModel;
import app.edit.CartoonViewModel;
import app.edit.EditViewModel;
import app.edit.EffectEditor;
import app.edit.FilterPanel;
import app.edit.HairViewModel;
import app.edit.StickerViewModel;
import app.edit.UndoRedoBar;
import model.EditState;
import app.util.DensityUtils;

import java.util.HashMap;
import java.util.Map;

public class PhotoEditActivity extends BaseActivity implements View.OnClickListener, EditViewModel.EditCallback, PhotoShareListener {
    public ConstraintLayout previewLayout;
    public ImageView previewImage;
    public View contrastView;
    public UndoRedoBar previewController;
    public FrameLayout previewContainer;

    public EffectEditor effectsEditor;
    public CartoonViewModel cartoonEditor;
    public FilterPanel filterEditor;
    public StickerViewModel stickerEditor;
    public HairViewModel hairstyleEditor;
    public BeautyViewModel beautyEditor;

    public FrameLayout functionContainer;
    /**
     * Panel opened last by openFunction; onFinish dereferences it, so it must be set before
     * onFinish can run.
     */
    public EditViewModel currentEditor;
    /**
     * True from openFunction until onFinish; handleExit uses it to decide between closing the
     * panel and leaving the screen.
     */
    public boolean editing;

    public LinearLayout functionLayout;

    public RelativeLayout titleLayout;
    public FrameLayout titleContainer;

    public ConstraintLayout rootLayout;
    public ConstraintSet defaultConstraints = new ConstraintSet();
    public ConstraintSet rootConstraints = new ConstraintSet();


    /**
     * Unedited image, compared by reference with currentBitmap in updateContrastVisibility, so it
     * must stay the same object for the whole session.
     */
    public Bitmap originalBitmap;
    /**
     * Bitmap of the latest shown state; it is the source handed to each panel and the image given
     * to the share dialog.
     */
    public Bitmap currentBitmap;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_editor);

        rootLayout = findViewById(R.id.root);
        // Snapshots the root layout's constraints as inflated, before any panel changes the
        // layout.
        rootConstraints.clone(rootLayout);
        functionContainer = findViewById(R.id.fl_function_container);
        previewContainer = findViewById(R.id.fl_preview_container);
        titleContainer = findViewById(R.id.fl_title_container);

        // Must run before showImage below, because showImage uses previewController and
        // contrastView, which are created here.
        initLayouts();

        cartoonEditor = new CartoonViewModel(this, "漫艺术", this);
        effectsEditor = new EffectEditor(this, "炫彩", this);
        filterEditor = new FilterPanel(this, "滤镜", this);
        stickerEditor = new StickerViewModel(this, "贴纸", this);
        hairstyleEditor = new HairViewModel(this, "发型", this);
        beautyEditor = new BeautyViewModel(this, "美颜", this);

        // BitmapFactory.decodeFile returns null when the path is missing or the file cannot be
        // decoded, and that null then becomes the baseline state.
        originalBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("ImagePath"));
        EditState state = new EditState();
        state.bitmap = originalBitmap;
        // Pushes the unedited image as the baseline history entry. handleExit and showFunctionMenu
        // treat historySize() == 1 as "nothing changed".
        showImage(state, true);

        // openType picks a panel to open at once: 1 effects, 2 cartoon, 3 filter, 4 sticker, 5
        // beauty, 6 hairstyle; 0 (the default) or any other value opens none and leaves
        // currentEditor null.
        int openType = getIntent().getIntExtra("OpenTypeKey", 0);
        int openId = getIntent().getIntExtra("OpenIdKey", 0);
        if (openType == 2) {
            openFunction(R.id.ll_editor_cartoon);
        } else if (openType == 1) {
            openFunction(R.id.ll_editor_effects);
        } else if (openType == 3) {
            openFunction(R.id.ll_editor_filter);
        }else if (openType == 5) {
            openFunction(R.id.ll_editor_beatury);
        } else if (openType == 6) {
            openFunction(R.id.ll_editor_hairstyle);
        }else if (openType == 4) {
            openFunction(R.id.ll_editor_sticker);
        }
        // Set only when a branch above opened a panel; for example openType 3 with openId 7 opens
        // the filter panel and passes 7 to its selectStyle.
        if (currentEditor != null) {
            currentEditor.selectStyle(openId);
        }

        // Analytics event labelled with the name of the open type, sent even when no panel was
        // opened.
        MobclickAgent.onEvent(this, "photo_edit_show", OpenTypeNames.nameOf(openType));
    }

    /**
     * Inflates the title bar, function menu and preview into their containers and wires their
     * clicks.
     */
    public final void initLayouts() {
        titleLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_edit_main_title, null);

        titleContainer.addView(titleLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 44.0f)));
        // Found through the activity rather than titleLayout; this works because titleLayout was
        // added to the window hierarchy on the line above.
        findViewById(R.id.title_close).setOnClickListener(this);
        findViewById(R.id.title_save).setOnClickListener(this);

        functionLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_edit_main_function, null);
        functionContainer.addView(functionLayout);
        functionLayout.findViewById(R.id.ll_editor_effects).setOnClickListener(this);
        functionLayout.findViewById(R.id.ll_editor_cartoon).setOnClickListener(this);
        functionLayout.findViewById(R.id.ll_editor_filter).setOnClickListener(this);
        functionLayout.findViewById(R.id.ll_editor_sticker).setOnClickListener(this);
        functionLayout.findViewById(R.id.ll_editor_hairstyle).setOnClickListener(this);
        functionLayout.findViewById(R.id.ll_editor_beatury).setOnClickListener(this);

        previewLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.layout_edit_main_preview, null);
        previewContainer.addView(previewLayout);
        previewImage = previewLayout.findViewById(R.id.iv_preview);
        contrastView = previewLayout.findViewById(R.id.v_contrast);
        // Holding the contrast button shows the original image, releasing it shows the edited one
        contrastView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes ACTION_DOWN so the matching UP or CANCEL arrives here;
                // CANCEL covers a gesture taken over by a parent, so the edited image still comes
                // back.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setPreviewImage(originalBitmap);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setPreviewImage(currentBitmap);
                }
                return true;
            }
        });
        // Created only after previewLayout exists, since the bar is built inside it.
        previewController = new UndoRedoBar(this, previewLayout);
    }

    @Override
    public void onResult(EditState state) {
        showImage(state, true);
    }

    @NonNull
    public static String getFunctionName(int id) {
        if (id == R.id.ll_editor_effects) {
            return "炫彩";
        } else if (id == R.id.ll_editor_cartoon) {
            return "漫艺术";
        } else if (id == R.id.ll_editor_filter) {
            return "滤镜";
        } else if (id == R.id.ll_editor_sticker) {
            return "贴纸";
        } else if (id == R.id.ll_editor_hairstyle) {
            return "发型";
        } else if (id == R.id.ll_editor_beatury) {
            return "美颜";
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_close) {
            handleExit();
        } else if (id == R.id.title_save) {
            Map<String, String> values = new HashMap<>();
            // Both fields come from the current history entry, which is the baseline state from
            // onCreate when nothing has been edited.
            values.put("name", previewController.currentState().name);
            values.put("value", previewController.currentState().value );
            MobclickAgent.onEvent(this, "photo_edit_save_click", values);

            // The dialog reports back through onHome, onCancel and onChange below.
            PhotoShareDialog shareDialog = new PhotoShareDialog(this, currentBitmap);
            shareDialog.setListener(this);
            shareDialog.show();
        } else {
            openFunction(id);
            MobclickAgent.onEvent(this, "photo_edit_function_click", getFunctionName(id));
        }
    }

    public final void handleExit() {
        if (editing) {
            onFinish();
        } else {
            // A history of exactly one entry is the baseline from onCreate, so leaving loses
            // nothing; two or more entries mean edits would be lost, so the user must confirm.
            if (previewController.historySize() != 1) {
                new ConfirmDialog(this, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        PhotoEditActivity.this.finish();
                    }
                }).show();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes both the down and up Back events, so the default finish never runs and
        // handleExit fires once, on key up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                handleExit();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Opens the panel matching functionId; an unknown id leaves editor null and changes nothing.
     */
    public final void openFunction(int functionId) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        EditViewModel editor = null;

        if (functionId == R.id.ll_editor_effects) {
            editor = effectsEditor;
        } else if (functionId == R.id.ll_editor_cartoon) {
            editor = cartoonEditor;
        } else if (functionId == R.id.ll_editor_filter) {
            editor = filterEditor;
        } else if (functionId == R.id.ll_editor_sticker) {
            editor = stickerEditor;
        } else if (functionId == R.id.ll_editor_hairstyle) {
            editor = hairstyleEditor;
        } else if (functionId == R.id.ll_editor_beatury) {
            editor = beautyEditor;
        }

        if (editor != null) {
            // The panel starts from currentBitmap, so it edits on top of earlier results rather
            // than the original.
            editor.setSourceBitmap(currentBitmap);
            editor.onCreateView();
            ViewGroup view = editor.getPanelView();
            // The panel is added on top of functionLayout, which only animates out and stays in
            // the container for onFinish to animate back in.
            functionContainer.addView(view, layoutParams);
            final Animation enterAnim = AnimationUtils.loadAnimation(this, R.anim.photo_edit_item_enter);
            view.startAnimation(enterAnim);
            final Animation exitAnim = AnimationUtils.loadAnimation(this, R.anim.photo_edit_item_exit);
            functionLayout.startAnimation(exitAnim);

            hideFunctionMenu();

            // Animates the layout changes on rootLayout that follow, such as adding the panel's
            // preview view.
            TransitionManager.beginDelayedTransition(rootLayout);

            // Null for panels that have no preview view of their own.
            ViewGroup previewContainerView = editor.getPreviewView();
            if (previewContainerView != null) {
                previewContainer.addView(previewContainerView);
            }

            currentEditor = editor;
            editing = true;
            MobclickAgent.onEvent(this, "photo_edit_function_show", getFunctionName(functionId));
        }
    }

    public final void hideFunctionMenu() {
        previewController.setButtonsVisible(false);
        titleLayout.setVisibility(View.GONE);
        contrastView.setVisibility(View.INVISIBLE);
    }

    /**
     * Contrast visibility follows history size here, not bitmap identity as in
     * updateContrastVisibility.
     */
    public final void showFunctionMenu() {
        previewController.setButtonsVisible(true);
        titleLayout.setVisibility(View.VISIBLE);
        if (previewController.historySize() != 1) {
            contrastView.setVisibility(View.VISIBLE);
        } else {
            contrastView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFinish() {
        currentEditor.onShow();
        final Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_edit_item_enter);
        functionLayout.startAnimation(enterAnimation);
        final Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_edit_item_exit);
        final ViewGroup functionView = currentEditor.getPanelView();
        functionView.setVisibility(View.GONE);
        final ViewGroup previewView = currentEditor.getPreviewView();
        if (previewView != null) {
            previewView.setVisibility(View.GONE);
        }

        previewLayout.setVisibility(View.VISIBLE);

        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                functionContainer.removeView(functionView);
                if (previewView != null) {
                    previewContainer.removeView(previewView);
                }
                currentEditor.onHide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        functionView.startAnimation(exitAnimation);

        // Restores the title bar, undo/redo buttons and compare view, and the following transition
        // animates those changes.
        showFunctionMenu();
        TransitionManager.beginDelayedTransition(rootLayout);
        // Cleared so the next Back or close press leaves the screen instead of closing a panel.
        editing = false;
    }

    @Override
    public void onHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity and finishes every activity
        // above it, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onChange() {
        finish();
    }

    public void showImage(EditState state, boolean clearForward) {
        // Only with clearForward true is the state pushed onto the history; with false it is just
        // displayed.
        if (clearForward) {
            previewController.pushState(state);
        }
        currentBitmap = state.bitmap;

        setPreviewImage(state.bitmap);
        updateContrastVisibility();
    }

    public final void setPreviewImage(Bitmap bitmap) {
        previewImage.setImageBitmap(bitmap);
    }

    public final void updateContrastVisibility() {
        // Reference comparison: only the original Bitmap object hides the button, while a new
        // bitmap with the same pixels still shows it.
        if (currentBitmap == originalBitmap) {
            contrastView.setVisibility(View.INVISIBLE);
        } else {
            contrastView.setVisibility(View.VISIBLE);
        }
    }
}
