package com.wellano.chat.carfriend_hj;

import com.wellano.chat.carfriend_hj.base.activitys.Base3FragmentActivity;
import com.wellano.chat.carfriend_hj.base.activitys.BaseBookFragmentActivity;
import com.wellano.chat.carfriend_hj.base.activitys.BaseFragmentActivity;
import com.wellano.chat.carfriend_hj.facesign.camera.CameraInterface;
import com.wellano.chat.carfriend_hj.home.HomeBase;
import com.wellano.chat.carfriend_hj.util.PromtTools;
import com.wellano.chat.carfriend_hj.view.dialog.DialogShowUtils;
import com.wellano.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The application Robolectric makes in place of BaseCarAppliction (its "Test" + name rule): it
 * points the app at the server stand-in before any class reads the server setting, and drops what
 * the app keeps in statics from the previous test's application (the HTTP client with its cookie
 * store, the contexts of the home grid and the base screens, the camera, the event bus with the
 * screens registered on it, the open progress and login dialogs), as a new process would.
 */
public class TestBaseCarAppliction extends BaseCarAppliction {

    @Override
    public void onCreate() {
        // Runs first: it sets the "carfriend.server" property, which has to be in place before
        // super.onCreate and before any of the classes below is first read.
        TestServer.get();
        clear(OkHttpUtils.class, "mInstance");
        clear(HomeBase.class, "mContext");
        clear(CameraInterface.class, "mCameraInterface");
        clear(EventBus.class, "defaultInstance");
        clear(Base3FragmentActivity.class, "mContext");
        clear(BaseBookFragmentActivity.class, "mContext");
        clear(BaseFragmentActivity.class, "evevt");
        clear(PromtTools.class, "builder");
        clear(DialogShowUtils.class, "instance");
        clear(DialogShowUtils.class, "mActivity");
        clear(DialogShowUtils.class, "loginDialog");
        // Runs last, so whatever the app sets up in these fields starts from null rather than from
        // the previous test's objects.
        super.onCreate();
    }

    /**
     * Sets a static field to null by name. A renamed or removed field stops the application's
     * start with IllegalStateException.
     */
    private static void clear(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
