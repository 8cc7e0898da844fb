package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerix.sdk.common.R;
import com.dorrerix.sdk.common.captha.web.SecurityWVJBWebView;

/** The views of layout activity_security_webview: back button, title and the captcha page. */
public final class ActivitySecurityWebViewBinding {
    private final LinearLayout rootView;
    public final View backButton;
    public final TextView titleView;
    public final SecurityWVJBWebView webView;

    private ActivitySecurityWebViewBinding(LinearLayout rootView, View backButton, TextView titleView,
                                           SecurityWVJBWebView webView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleView = titleView;
        this.webView = webView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySecurityWebViewBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_security_webview, null, false);
        return new ActivitySecurityWebViewBinding((LinearLayout) root, root.findViewById(R.id.back_button),
                root.findViewById(R.id.title_view), root.findViewById(R.id.web_view));
    }
}
