// Stand-in for the box's native "SwlNativeService" binder (a device, not rebuilt here): it takes the
// run-command transaction that HelloService sends, remembers each command and answers 0.
package stubs.device;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SwlNativeService extends Binder {
    private static final int TRANSACT_RUN_CMD = 0x0D;

    /** Each command received, as the ints it carried. */
    public final List<int[]> commands = new ArrayList<>();

    /** Registers a new instance with the host's service manager under the name the box uses. */
    public static SwlNativeService register() {
        final SwlNativeService service = new SwlNativeService();
        // Robolectric's ServiceManager.addService keeps nothing; getService answers from
        // ShadowServiceManager's table, whose entry hands out its cached binder: set that to this one.
        ShadowServiceManager.addBinderService("SwlNativeService", IInterface.class, () -> service);
        Map<String, ?> services = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
        ReflectionHelpers.setField(services.get("SwlNativeService"), "cachedBinder", service);
        return service;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACT_RUN_CMD) {
            return super.onTransact(code, data, reply, flags);
        }
        commands.add(new int[] {data.readInt(), data.readInt()});
        reply.writeInt(0);
        return true;
    }
}
