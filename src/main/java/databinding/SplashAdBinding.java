package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorrerix.flutter_sdk_ad.R;

/** The views of layout splash_ad: the splash screen and the frame its ad goes into. */
public final class SplashAdBinding {
    private final FrameLayout rootView;
    public final FrameLayout adLayout;

    private SplashAdBinding(FrameLayout rootView, FrameLayout adLayout) {
        this.rootView = rootView;
        this.adLayout = adLayout;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static SplashAdBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.splash_ad, null, false);
        return new SplashAdBinding((FrameLayout) root, root.findViewById(R.id.adLayout));
    }
}
