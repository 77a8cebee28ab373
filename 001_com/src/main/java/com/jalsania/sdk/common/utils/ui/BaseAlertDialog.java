/*
 * Shows a styled alert with a title, a message and up to three text buttons, and keeps a single
 * static current instance. The static showDialog path builds its own Dialog in createDialog and
 * calls show on it directly, without adding the fragment through a FragmentManager. It then fills
 * the views and stores the texts as arguments. When the framework instead drives the fragment, the
 * steps are onCreate (read texts), onCreateView (inflate and fill), then onActivityCreated (window
 * setup). The getDialog override lets setupDialog and setCancelable work on either dialog.
 */
package com.jalsania.sdk.common.utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalsania.sdk.common.R;
import com.jalsania.sdk.common.utils.log.LogUtils;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * description: 自定义dialog
 */
public class BaseAlertDialog extends DialogFragment {

    /**
     * Applied by setupDialog only when non-null; only showDialog sets it, so a fragment the
     * framework recreates has none.
     */
    private DialogInterface.OnCancelListener onCancelListener;
    /**
     * The standalone Dialog built by createDialog; while non-null, getDialog, setCancelable and
     * hideDialog act on it instead of the fragment's own dialog.
     */
    private Dialog currentDialog;
    /**
     * The one tracked instance; showDialog replaces it, and hideDialog or the root view's detach
     * listener resets it to null.
     */
    private static BaseAlertDialog baseAlertDialog = null;
    /**
     * These keys are shared by the arguments bundle written in showDialog and the state saved in
     * onSaveInstanceState, so both can be read back the same way in onCreate.
     */
    private static final String BUNDLE_KEY_TITLE = "title";
    private static final String BUNDLE_KEY_MESSAGE = "message";
    private static final String BUNDLE_KEY_LEFT = "left";
    private static final String BUNDLE_KEY_MIDDLE = "middle";
    private static final String BUNDLE_KEY_RIGHT = "right";
    private TextView titleTextView;
    private TextView messageTextView;
    private TextView leftTextView;
    private TextView middleTextView;
    private TextView rightTextView;
    private String titleData;
    private String msgData;
    private String leftData;
    private String middleData;
    private String rightData;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over saved state: the saved bundle is read only when there are no
        // arguments. Strings stored with putSerializable in showDialog still come back through
        // getString.
        Bundle bundle = getArguments();
        if (bundle != null) {
            titleData = bundle.getString(BUNDLE_KEY_TITLE);
            msgData = bundle.getString(BUNDLE_KEY_MESSAGE);
            leftData = bundle.getString(BUNDLE_KEY_LEFT);
            middleData = bundle.getString(BUNDLE_KEY_MIDDLE);
            rightData = bundle.getString(BUNDLE_KEY_RIGHT);
        } else if (savedInstanceState != null) {
            titleData = savedInstanceState.getString(BUNDLE_KEY_TITLE);
            msgData = savedInstanceState.getString(BUNDLE_KEY_MESSAGE);
            leftData = savedInstanceState.getString(BUNDLE_KEY_LEFT);
            middleData = savedInstanceState.getString(BUNDLE_KEY_MIDDLE);
            rightData = savedInstanceState.getString(BUNDLE_KEY_RIGHT);
        }
        // Turns null or missing texts into an empty string, so a bundle without the middle key,
        // for example, yields middleData equal to "".
        if (TextUtils.isEmpty(titleData)) {
            titleData = "";
        }
        if (TextUtils.isEmpty(msgData)) {
            msgData = "";
        }
        if (TextUtils.isEmpty(leftData)) {
            leftData = "";
        }
        if (TextUtils.isEmpty(middleData)) {
            middleData = "";
        }
        if (TextUtils.isEmpty(rightData)) {
            rightData = "";
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // setupDialog must run before super.onActivityCreated, because DialogFragment sets the
        // content view there, and Window.requestFeature fails once content has been added.
        setupDialog();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The supplied inflater and container are ignored; the view comes from the activity's own
        // inflater with no parent.
        Activity activity = getActivity();
        return createView(activity);
    }

    private View createView(final Activity activity) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        int layoutId = R.layout.bt_common_utils_dialog;
        // For any non-null inflater the instanceof test holds, so the layout is inflated through
        // XMLParseInstrumentation.inflate with a null root.
        View rootView = layoutInflater instanceof LayoutInflater ? XMLParseInstrumentation.inflate(layoutInflater, layoutId, null) :
                layoutInflater.inflate(layoutId, null);
        // Title and message use GONE when empty, so they take no space in the layout.
        titleTextView = (TextView) rootView.findViewById(R.id.bt_common_utils_dialog_title_tv);
        if (!TextUtils.isEmpty(titleData)) {
            titleTextView.setText(titleData);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        messageTextView = (TextView) rootView.findViewById(R.id.bt_common_utils_dialog_message_tv);
        if (!TextUtils.isEmpty(msgData)) {
            messageTextView.setText(msgData);
            messageTextView.setVisibility(View.VISIBLE);
        } else {
            messageTextView.setVisibility(View.GONE);
        }
        leftTextView = (TextView) rootView.findViewById(R.id.bt_common_utils_dialog_left_tv);
        // Buttons built here get no click listener; showDialog sets the real listeners afterwards,
        // but a fragment built by the framework keeps these null ones.
        setupClickView(leftTextView, leftData, null);
        middleTextView = (TextView) rootView.findViewById(R.id.bt_common_utils_dialog_middle_tv);
        setupClickView(middleTextView, middleData, null);
        rightTextView = (TextView) rootView.findViewById(R.id.bt_common_utils_dialog_right_tv);
        setupClickView(rightTextView, rightData, null);
        return rootView;
    }

    /**
     * Builds and shows a fresh alert for the given activity. It first dismisses any earlier one,
     * and it silently returns when the activity is finishing. Empty texts hide the title or
     * message and leave a button invisible.
     */
    public static void showDialog(final Activity activity, final String titleMsg, final String msg,
                                  final String leftText, final String middleText, final String rightText, final View.OnClickListener leftOnClickListener,
                                  final View.OnClickListener middleOnClickListener, final View.OnClickListener rightOnClickListener,
                                  final boolean cancelable, final boolean canceledOnTouchOutside, final DialogInterface.OnCancelListener onCancelListener) {
        try {
            // Run before the finishing check, so even a call that bails out still closes the
            // previous alert.
            hideDialog();

            if (activity.isFinishing()) {
                return;
            }

            baseAlertDialog = new BaseAlertDialog();
            baseAlertDialog.setOnCancelListener(onCancelListener);
            // Must come before the setup calls below, since createDialog is what creates the
            // TextView fields they use; at this point the data fields are null, so createView has
            // hidden every view.
            baseAlertDialog.createDialog(activity);
            baseAlertDialog.setupShowView(baseAlertDialog.titleTextView, titleMsg);
            baseAlertDialog.setupShowView(baseAlertDialog.messageTextView, msg);
            baseAlertDialog.setupClickView(baseAlertDialog.leftTextView, leftText, leftOnClickListener);
            baseAlertDialog.setupClickView(baseAlertDialog.middleTextView, middleText, middleOnClickListener);
            baseAlertDialog.setupClickView(baseAlertDialog.rightTextView, rightText, rightOnClickListener);
            // Stored as arguments so that a framework-recreated fragment reads the same texts in
            // onCreate.
            Bundle bundle = new Bundle();
            bundle.putSerializable(BUNDLE_KEY_TITLE, titleMsg);
            bundle.putSerializable(BUNDLE_KEY_MESSAGE, msg);
            bundle.putSerializable(BUNDLE_KEY_LEFT, leftText);
            bundle.putSerializable(BUNDLE_KEY_MIDDLE, middleText);
            bundle.putSerializable(BUNDLE_KEY_RIGHT, rightText);
            baseAlertDialog.setArguments(bundle);

            // Because currentDialog is now set, this takes the standalone branch and applies both
            // flags straight to that Dialog.
            baseAlertDialog.setCancelable(cancelable, canceledOnTouchOutside);

            Dialog dialog = baseAlertDialog.getDialog();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the standalone Dialog when there is one, and otherwise dismisses the fragment
     * allowing state loss. The static reference is cleared even if dismissing throws.
     */
    public static void hideDialog() {
        if (baseAlertDialog != null) {
            try {
                if (baseAlertDialog.currentDialog != null) {
                    baseAlertDialog.currentDialog.dismiss();
                } else {
                    baseAlertDialog.dismissAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            baseAlertDialog = null;
        }
    }

    private void setupShowView(TextView textView, String msg) {
        // Unlike buttons, title and message collapse with GONE instead of keeping their space.
        if (TextUtils.isEmpty(msg)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(msg);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void setupClickView(final TextView textView, final String str, final View.OnClickListener onClickListener) {
        // The listener is attached first because setOnClickListener makes the view clickable; the
        // setClickable(false) below must come after it, or an empty button would stay clickable.
        textView.setOnClickListener(onClickListener);
        if (TextUtils.isEmpty(str)) {
            textView.setText("");
            textView.setClickable(false);
            // INVISIBLE keeps the button's space, so the remaining buttons keep their layout
            // positions when one text is empty.
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setText(str);
            textView.setClickable(true);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the fragment path the flag goes through DialogFragment.setCancelable, so the fragment
     * keeps its own cancelable state, which it applies to its dialog.
     */
    private void setCancelable(boolean cancelable, boolean canceledOnTouchOutside) {
        if (currentDialog != null) {
            currentDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            currentDialog.setCancelable(cancelable);
        } else {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
            super.setCancelable(cancelable);
        }
    }

    @Override
    public Dialog getDialog() {
        // Falls back to the fragment's dialog only when no standalone Dialog was built, so one
        // code path serves both modes.
        if (currentDialog == null) {
            return super.getDialog();
        }
        return currentDialog;
    }

    private void createDialog(Activity activity) {
        // setStyle must precede getTheme on the next line so the new Dialog uses the custom style.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.bt_common_utils_dialog_style);
        currentDialog = new Dialog(activity, getTheme());
        // Window setup must happen before setContentView below, because requestFeature is rejected
        // once content is set.
        setupDialog();
        View rootView = createView(activity);
        currentDialog.setContentView(rootView);
        // When the root view leaves its window, for example after a cancel or dismiss, the static
        // reference is cleared. It is cleared only if it still points at this instance, so a newer
        // alert stays tracked.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (baseAlertDialog == BaseAlertDialog.this) {
                    baseAlertDialog = null;
                }
            }
        });
    }

    private void setOnCancelListener(final DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    private void setupDialog() {
        // Resolves to currentDialog on the showDialog path or to the fragment's dialog on the
        // lifecycle path.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (null != onCancelListener) {
            dialog.setOnCancelListener(onCancelListener);
        }
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it can
     * later be reconstructed in a new instance of its process is restarted.  If
     * a new instance of the fragment later needs to be created, the data you
     * place in the Bundle here will be available in the Bundle given to
     * {@link #onCreate(Bundle)}, {@link #onCreateView}, and
     * {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p>This corresponds to {@link Activity#onSaveInstanceState(Bundle)
     * Activity.onSaveInstanceState(Bundle)} and most of the discussion there
     * applies here as well.  Note however: <em>this method may be called at any time
     * before {@link #onDestroy()}</em>.  There are many situations where a fragment
     * may be mostly torn down (such as when placed on the back stack with no UI
     * showing), but its state will not be saved until its owning activity
     * actually needs to save its state.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saves the texts currently in the TextViews rather than the data fields, so the views
        // from createView must already exist.
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_KEY_TITLE, titleTextView.getText().toString());
        outState.putString(BUNDLE_KEY_MESSAGE, messageTextView.getText().toString());
        outState.putString(BUNDLE_KEY_LEFT, leftTextView.getText().toString());
        outState.putString(BUNDLE_KEY_MIDDLE, middleTextView.getText().toString());
        outState.putString(BUNDLE_KEY_RIGHT, rightTextView.getText().toString());
    }

    /**
     * Shows any Dialog that has an owner activity and whose activity is not finishing. The show
     * call is posted to the decor view so it runs later on the UI thread. True means only that the
     * post succeeded, not that the dialog appeared.
     */
    public static boolean showSelf(final Dialog dialog) {
        if (null == dialog) {
            return false;
        }

        final Activity act = dialog.getOwnerActivity();
        if (null == act) {
            LogUtils.e("act is null");
            return false;
        }
        if (act.isFinishing()) {
            LogUtils.e("activity is finishing");
            return false;
        }

        try {
            act.getWindow().getDecorView().post(new Runnable() {

                @Override
                public void run() {
                    dialog.show();
                }

            });
            return true;
        } catch (Exception e) {
            LogUtils.e("showSelf error " + e.getLocalizedMessage());
            return false;
        }
    }
}
