// Stand-in for the box's native "SwlNativeService" binder (a device, not rebuilt here): it takes the
// run-command transaction that HelloService sends, remembers each command and answers 0.
package stubs.device;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class SwlNativeService extends Binder {
    private static final int TRANSACT_RUN_CMD = 0x0D;

    /** Each command received, as the ints it carried. */
    public final List<int[]> commands = new ArrayList<>();

    /** Registers a new instance with the host's service manager under the name the box uses. */
    public static SwlNativeService register() {
        SwlNativeService service = new SwlNativeService();
        ServiceManager.addService("SwlNativeService", service);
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
