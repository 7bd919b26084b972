/*
 * Drives the phone login screen: it normalizes and checks a Philippine number, requests an SMS or
 * voice verification code through LoginManager, runs a 60-second resend countdown and hands the
 * final submit to LoginSubmitListener, whose callbacks work on this activity's package-private
 * fields. The smsRequesting flag, together with the disabled send buttons, blocks overlapping code
 * requests until a request fails or the countdown ends. A not-received panel lets the user report
 * delivery failures, prefilled from the attempt counter. Tracking events are reported at creation,
 * when either input gains focus and on each send click.
 */
package tech.lorsania.okpeso.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.model.TrackingEvent;
import app.report.LoginManager;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import tech.lorsania.okpeso.R;

public class LoginActivity extends BaseActivity {

    /**
     * Log tag, also used by the listener and callback classes.
     */
    static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Counts each code request that passed the number check, before its result is known; it is
     * read only to preselect the times-tried spinner of the failure report.
     */
    private AtomicInteger smsAttemptCount = new AtomicInteger(0);
    /**
     * Package-private so LoginSubmitListener can read the phone, code and invite inputs.
     */
    EditText phoneInput, codeInput, inviteCodeInput;
    /**
     * Shown only after an SMS reply with isSpecialDep set; the submit listener reads the invite
     * code only while this area is visible.
     */
    ViewGroup distributionArea;
    /**
     * Both start true in onCreate and flip on each tap of their check image; LoginSubmitListener
     * refuses to log in while either is false.
     */
    boolean serviceAgreed, privacyAgreed;

    private View notReceiveCodeView;
    private RelativeLayout voiceTipLayout;
    private Button sendSmsButton, resendSmsButton, voiceSmsButton;

    private ViewGroup smsMissingArea, voiceTipContainer;
    private TextView voiceCallView;

    /**
     * Also set and re-enabled by the login callbacks, which use its text ("LOGIN...", "CONTINUE",
     * "DONE") to show the state.
     */
    Button loginButton;
    TextView inviteCodeTips;
    private TextView smsCodeMissingView;
    private ImageView privacyCheckImage, serviceCheckImage;

    private View closeTipView;

    private EditText smsTipsSpecify;
    private Spinner smsTipsSpinner;
    private Button smsTipsSubmit;

    /**
     * Created in onCreate, started by each successful code request and cancelled in onDestroy; its
     * ticks also drive the voice-call dialog's button.
     */
    private CountDownTimer smsCountDownTimer;
    /**
     * Set true when a request is sent and cleared only when that request fails or the countdown
     * finishes; while true, clicks on any send control are only logged.
     */
    private boolean smsRequesting;
    /**
     * Points to the button of the last voice-call dialog; held weakly, so the timer reads it only
     * while the button is still reachable.
     */
    private WeakReference<Button> voiceConfirmRef;

    private void showVoiceTip() {
        ((RelativeLayout) findViewById(R.id.voice_tip)).setVisibility(View.VISIBLE);
        final Button button = (Button) findViewById(R.id.btn_voice_tip);
        button.setEnabled(false);
        new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                button.setText("I got it(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                button.setText("I got it");
                button.setEnabled(true);
            }
        }.start();
    }

    /**
     * Clears focus before hiding the soft keyboard for the view's window; the hide step is skipped
     * if the input service is unavailable.
     */
    private void hideKeyboard(View view){
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Colors only the first occurrence of topic in content; e.g. topic "via voice call" found at
     * 40 spans 40 to 54. If it is not found, indexOf gives -1 and no span is set.
     */
    private void highlightSpan(SpannableString spanString, String content, String topic, int color) {
        int start = content.indexOf(topic);
        int end = start + topic.length();
        if (start >= 0) {
            spanString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Both phrases appear in the tip text, so each gets the same color span.
     */
    private void applyVoiceTipStyle(){
        TextView tipText = (TextView) LoginActivity.this.findViewById(R.id.tv_voice_tip);
        final String tips = "This time the verification code will be sent via voice call.\nPlease pay attention to answering incoming call.";
        SpannableString spanString = new SpannableString(tips);
        highlightSpan(spanString, tips, "via voice call", 0xFFB92D00);
        highlightSpan(spanString, tips, "answering incoming call", 0xFFB92D00);
        tipText.setText(spanString);
    }

    /**
     * The device's API level as a decimal string, sent with each code and login request.
     */
    public static String getSdkVersion() {
        return Build.VERSION.SDK_INT + "";
    }

    /**
     * Returns the installed versionCode as a string, or "-1" if the package lookup throws.
     */
    public static String getAppVersionCode(Context context) {
        String versionCode = "-1";
        PackageManager packageManager = context.getApplicationContext().getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    // Brings a local, "63" or "0063" prefixed number into the "+63" form.
    public String normalizePhone(String phone) {
        // Null, empty or single-character input is returned unchanged.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 2) {
            // Separators are removed before the prefix checks, so "0917-123 4567" is examined as
            // "09171234567".
            phone = phone.replaceAll(" ", "");
            phone = phone.replace("-", "");
            phone = phone.replace("(", "");
            phone = phone.replace(")", "");
            if ('+' == phone.charAt(0)) {
                return phone;
            } else if ("63".equals(phone.substring(0, 2))) {
                return "+" + phone;
            } else if (phone.startsWith("00" + "63")) {
                return "+" + phone.substring(2);
            } else {
                // A leading 0 is dropped before "+63" is added: "09171234567" and "9171234567"
                // both become "+639171234567".
                return '0' != phone.charAt(0) ? "+" + "63" + phone : "+" + "63" + phone.substring(1);
            }
        } else {
            return phone;
        }
    }

    /**
     * One listener serves the send, resend, voice button and voice-call link; the clicked view's
     * id sets the flags: resend_sms gives resend only, tv_voice_call or voice_sms give voice and
     * resend, send_sms gives neither.
     */
    private View.OnClickListener smsSendListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LoginManager.getInstance().reportAppEvent(LoginActivity.this, TrackingEvent.LOGIN_SMS_SEND);
            System.out.println("click1111 111"+view.getId()+"--"+R.id.resend_sms);
            boolean resend = view.getId() == R.id.resend_sms;
            boolean voice = false;
            if (view.getId() == R.id.resend_sms) {
                resend = true;
                System.out.println("click1111 222");
            }else if (view.getId() == R.id.tv_voice_call || view.getId() == R.id.voice_sms) {
                System.out.println("");
                voice = true;
                resend = true;
                System.out.println("click1111 333");
            }

            // An empty number stops here with a toast, before the request guard or any network
            // call.
            String inputPhoneNumber = LoginActivity.this.phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(inputPhoneNumber)) {
                ToastUtil.show(LoginActivity.this, "Please input your phone number.");
            } else {
                Log.i(TAG, "Sms Req(click): " + LoginActivity.this.smsRequesting);
                if (LoginActivity.this.smsRequesting) {
                    Log.w(TAG, "Sms Req ING");
                } else {
                    inputPhoneNumber = LoginActivity.this.normalizePhone(inputPhoneNumber);
                    // Only a normalized number of 13 characters starting "+638" or "+639" is sent,
                    // i.e. "+63" and ten digits beginning with 8 or 9.
                    if (inputPhoneNumber.length() == 13 && (inputPhoneNumber.startsWith("+638") || inputPhoneNumber.startsWith("+639"))) {
                        // Copy of the click's voice choice for the callback, whose own voice
                        // parameter shadows the local and carries the server's reply.
                        final boolean isVoice = voice;
                        LoginActivity.this.hideKeyboard(phoneInput);
                        // The guard and the three disabled buttons stay in place until the request
                        // fails or the countdown finishes.
                        LoginActivity.this.smsRequesting = true;
                        LoginActivity.this.sendSmsButton.setEnabled(false);
                        LoginActivity.this.sendSmsButton.setClickable(false);
                        LoginActivity.this.resendSmsButton.setEnabled(false);
                        LoginActivity.this.resendSmsButton.setClickable(false);
                        LoginActivity.this.voiceSmsButton.setEnabled(false);
                        LoginActivity.this.voiceSmsButton.setClickable(false);
                        smsAttemptCount.incrementAndGet();
                        System.out.println("click1111 444");
                        LoginManager.getInstance().sendSms(LoginActivity.this, inputPhoneNumber, getAppVersionCode(LoginActivity.this), getSdkVersion(), new LoginManager.SmsCallback() {
                            public void onSms(boolean success, boolean isSpecialDep, boolean voice) {
                                System.out.println("click1111 555"+success);
                                Log.i(TAG, "Sms Callback:" + success + ", " + isSpecialDep + ", " + voice);
                                // Updated on every reply, success or not, so the invite area
                                // follows the last request.
                                LoginActivity.this.distributionArea.setVisibility(isSpecialDep ? View.VISIBLE : View.GONE);
                                // Cancelled before the result check, so a success restarts the 60
                                // s countdown from the top, and a failure leaves it stopped while
                                // the buttons are unlocked below.
                                LoginActivity.this.smsCountDownTimer.cancel();
                                if (success) {
                                    System.out.println("click1111 666");
                                    smsCountDownTimer.start();
                                    smsCodeMissingView.setVisibility(View.GONE);
                                    smsMissingArea.setVisibility(View.GONE);
                                    LoginActivity.this.findViewById(R.id.tv_not_receive_code).setVisibility(View.GONE);

                                    // For a requested voice call, a non-cancelable dialog opens
                                    // with its button unclickable; the countdown timer relabels it
                                    // and closes it.
                                    if (isVoice) {
                                        codeInput.requestFocus();
                                        System.out.println("click1111 777");
                                        LoginActivity.this.findViewById(R.id.rl_voice_tip).setVisibility(View.GONE);
                                        LoginActivity.this.findViewById(R.id.tv_not_receive_code).setVisibility(View.GONE);
                                        final View tipView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_login_voice_sms, null);
                                        final AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this).setView(tipView).setCancelable(false).create();
                                        dialog.show();
                                        final Button confirmButton = (Button) tipView.findViewById(R.id.confirm_btn);
                                        confirmButton.setClickable(false);
                                        confirmButton.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        voiceConfirmRef = new WeakReference<>(confirmButton);
                                    } else {
                                        // Here voice is the callback parameter, so the voice tip
                                        // panel appears when the reply reports a voice call
                                        // although the click asked for SMS.
                                        if (voice) {
                                            LoginActivity.this.showVoiceTip();
                                        } else {
                                            codeInput.requestFocus();
                                            // The posted task runs after the current UI work and
                                            // repeats the focus request before showing the
                                            // keyboard for the code input.
                                            smsMissingArea.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    codeInput.requestFocus();
                                                    InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                                                    inputManager.showSoftInput(codeInput, 0);
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    // On failure the countdown is not restarted, so the guard and
                                    // buttons are released here to allow an immediate retry.
                                    LoginActivity.this.notReceiveCodeView.setVisibility(View.VISIBLE);
                                    LoginActivity.this.smsRequesting = false;
                                    LoginActivity.this.sendSmsButton.setEnabled(true);
                                    LoginActivity.this.sendSmsButton.setClickable(true);
                                    LoginActivity.this.resendSmsButton.setEnabled(true);
                                    LoginActivity.this.resendSmsButton.setClickable(true);
                                    LoginActivity.this.voiceSmsButton.setEnabled(true);
                                    LoginActivity.this.voiceSmsButton.setClickable(true);
                                }
                            }
                        }, resend, voice);
                    } else {
                        ToastUtil.show(LoginActivity.this, "Please input 10-digit Philippine number starting with 9 or 8");
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LoginManager.getInstance().reportAppEvent(this, TrackingEvent.LOGIN_CREATE);

        // Both agreements start accepted; the check images toggle them below.
        this.serviceAgreed = this.privacyAgreed = true;
        this.privacyCheckImage = (ImageView) this.findViewById(R.id.login_pri_agree_btn);
        this.serviceCheckImage = (ImageView) this.findViewById(R.id.login_ser_agree_btn);
        this.phoneInput = (EditText) this.findViewById(R.id.login_phone);

        this.phoneInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LoginManager.getInstance().reportAppEvent(LoginActivity.this, TrackingEvent.LOGIN_PHONE);
                }
            }
        });

        this.codeInput = (EditText) this.findViewById(R.id.login_code);

        this.codeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LoginManager.getInstance().reportAppEvent(LoginActivity.this, TrackingEvent.LOGIN_VALIDATION_CODE);
                }
            }
        });

        this.inviteCodeInput = (EditText) this.findViewById(R.id.invite_code);
        this.inviteCodeTips = (TextView) this.findViewById(R.id.invite_code_tips);
        this.distributionArea = (ViewGroup) this.findViewById(R.id.distribution_area);
        this.sendSmsButton = (Button) this.findViewById(R.id.send_sms);
        this.loginButton = (Button) this.findViewById(R.id.login);

        this.voiceTipLayout = (RelativeLayout) findViewById(R.id.rl_voice_tip);
        this.resendSmsButton = (Button) this.findViewById(R.id.resend_sms);
        this.voiceSmsButton = (Button) this.findViewById(R.id.voice_sms);
        this.voiceCallView = (TextView) findViewById(R.id.tv_voice_call);
        smsCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i(TAG, "onTick:" + millisUntilFinished);
                // Converts to whole seconds and subtracts one, floored at 0: 59 980 ms rounds to
                // 60 and shows "59s", 1 000 ms rounds to 1 and shows "0s".
                int remainSec = (int) Math.max(0, Math.round(millisUntilFinished / 1000D) - 1);
                sendSmsButton.setText(remainSec + "s");
                // The voice call dialog's button counts down its first seconds, then closes the dialog.
                if (voiceConfirmRef != null) {
                    Button voiceConfirmBt = voiceConfirmRef.get();
                    if (voiceConfirmBt != null) {
                        // With remainSec starting near 59 the dialog button shows remainSec - 50,
                        // e.g. 57 gives "7s"; from 50 down it becomes clickable, shows "CLOSE" and
                        // is clicked in code, which dismisses the dialog.
                        if (remainSec > 50) {
                            voiceConfirmBt.setText(Math.max(0, remainSec - 50) + "s");
                        } else {
                            voiceConfirmBt.setText("CLOSE");
                            voiceConfirmBt.setClickable(true);
                            voiceConfirmBt.performClick();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "onFinish");
                // Clearing the guard and unlocking the send, resend and voice buttons allows a new
                // request once the 60 s have run out.
                smsRequesting = false;
                sendSmsButton.setText("Send Code");
                sendSmsButton.setEnabled(true);
                sendSmsButton.setClickable(true);
                resendSmsButton.setEnabled(true);
                resendSmsButton.setClickable(true);
                voiceSmsButton.setEnabled(true);
                voiceSmsButton.setClickable(true);
                // Both not-received entries appear only after a full countdown or, for
                // notReceiveCodeView, a failed request.
                smsCodeMissingView.setVisibility(View.VISIBLE);
                notReceiveCodeView.setVisibility(View.VISIBLE);
                hideKeyboard(phoneInput);
            }
        };
        View privacyAgreeButton = this.findViewById(R.id.login_pri_agree_btn);
        privacyAgreeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.privacyAgreed = !LoginActivity.this.privacyAgreed;
                // Resource 0 clears the image, so the check mark shows the current agreement
                // state.
                LoginActivity.this.privacyCheckImage.setImageResource(LoginActivity.this.privacyAgreed ? R.mipmap.done_icon : 0);
            }
        });
        View serAgreeButton = this.findViewById(R.id.login_ser_agree_btn);
        serAgreeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                LoginActivity.this.serviceAgreed = !LoginActivity.this.serviceAgreed;
                LoginActivity.this.serviceCheckImage.setImageResource(LoginActivity.this.serviceAgreed ? R.mipmap.done_icon : 0);
            }
        });
        View privacyView = this.findViewById(R.id.login_pri_agree);
        privacyView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Each of the three links opens AgreementActivity, distinguished only by its type
                // extra: 0, 1 or 2.
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("type", 0);
                LoginActivity.this.startActivity(intent);
            }
        });
        View serviceView = this.findViewById(R.id.login_ser_agree);
        serviceView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("type", 1);
                LoginActivity.this.startActivity(intent);
            }
        });
        View phoneMissingView = this.findViewById(R.id.login_phone_missing);
        phoneMissingView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("type", 2);
                LoginActivity.this.startActivity(intent);
            }
        });
        // Closes the voice tip panel and moves the cursor to the code input with the keyboard
        // shown.
        this.findViewById(R.id.btn_voice_tip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.findViewById(R.id.voice_tip).setVisibility(View.GONE);
                codeInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(codeInput, 0);
            }
        });
        applyVoiceTipStyle();
        // All four send controls share smsSendListener; its id checks pick the SMS, resend or
        // voice request.
        this.sendSmsButton.setOnClickListener(this.smsSendListener);
        this.resendSmsButton.setOnClickListener(this.smsSendListener);
        this.voiceSmsButton.setOnClickListener(this.smsSendListener);
        this.voiceCallView.setOnClickListener(this.smsSendListener);

        // LoginSubmitListener gets this activity and reads its inputs, flags and buttons at click
        // time.
        this.loginButton.setOnClickListener(new LoginSubmitListener(this));
        this.inviteCodeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any edit to the invite code hides the tip shown after a rejected code (status -1).
            public void afterTextChanged(Editable s) {
                LoginActivity.this.inviteCodeTips.setVisibility(View.GONE);
            }
        });

        // Same view as voiceTipLayout; both fields refer to the rl_voice_tip panel.
        voiceTipContainer = (ViewGroup) findViewById(R.id.rl_voice_tip);
        notReceiveCodeView = findViewById(R.id.tv_not_receive_code);
        notReceiveCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.findViewById(R.id.rl_voice_tip).setVisibility(View.VISIBLE);
            }
        });

        closeTipView = findViewById(R.id.iv_close_tip);
        closeTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginActivity.this.voiceTipContainer.setVisibility(View.GONE);
            }
        });
        smsTipsSpecify = (EditText) findViewById(R.id.sms_tips_specify);
        smsTipsSpinner = (Spinner) findViewById(R.id.sms_tips_spinner);
        // Spinner choices for how often a code was tried; index 4 is "5+".
        String[] times = new String[]{"1", "2", "3", "4", "5+"};
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, times);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        smsTipsSpinner.setAdapter(spinnerAdapter);

        smsTipsSubmit = (Button)findViewById(R.id.sms_tips_submit);
        smsTipsSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the number is normalized but not held to the
                // 13-character format.
                final String inputPhoneNumber = LoginActivity.this.normalizePhone(LoginActivity.this.phoneInput.getText().toString().trim());
                if (TextUtils.isEmpty(inputPhoneNumber)) {
                    ToastUtil.show(LoginActivity.this, "Please input your phone number.");
                } else {
                    String times = smsTipsSpinner.getSelectedItem().toString();
                    String tipsMsg = smsTipsSpecify.getText().toString().trim();
                    // A blank description is replaced by a default sentence that embeds the
                    // selected count.
                    if (TextUtils.isEmpty(tipsMsg)) {
                        tipsMsg = "I have tried for " + times + " times at LOGIN, but still can not receive verification code.";
                    }
                    // Both controls stay unclickable until reportSmsFail answers, so a second
                    // report cannot be submitted while one is pending.
                    closeTipView.setClickable(false);
                    smsTipsSubmit.setClickable(false);
                    LoginManager.getInstance().reportSmsFail(LoginActivity.this, inputPhoneNumber, tipsMsg, times, new LoginManager.SmsCallback() {
                        @Override
                        public void onSms(boolean success, boolean isSpecialDep, boolean voice) {
                            closeTipView.setClickable(true);
                            smsTipsSubmit.setClickable(true);
                            LoginActivity.this.findViewById(R.id.sms_tips_area).setVisibility(View.GONE);
                            voiceTipContainer.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        smsCodeMissingView = (TextView) findViewById(R.id.login_sms_code_missing);
        smsCodeMissingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final String inputPhoneNumber = LoginActivity.this.normalizePhone(LoginActivity.this.phoneInput.getText().toString().trim());
                if (TextUtils.isEmpty(inputPhoneNumber)) {
                    ToastUtil.show(LoginActivity.this, "Please input your phone number.");
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    LoginActivity.this.findViewById(R.id.sms_tips_area).setVisibility(View.VISIBLE);
                    closeTipView.setClickable(true);
                    smsTipsSubmit.setClickable(true);
                    // Preselects attempts minus one, clamped to 0..4: 0 or 1 attempts select "1",
                    // 3 selects "3", 7 selects "5+".
                    int attCount = smsAttemptCount.get();
                    smsTipsSpinner.setSelection(Math.min(Math.max(attCount - 1, 0), 4));
                    smsTipsSpecify.setText("");
                }
            }
        });
        // Assigned last; the send callback reads it only after a reply, which needs a click after
        // onCreate.
        smsMissingArea = (ViewGroup) findViewById(R.id.login_sms_code_missing_area);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update views of the destroyed activity.
        smsCountDownTimer.cancel();
    }
}
