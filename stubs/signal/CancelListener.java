// Stand-in for the core library's cancellation listener: told when a running effect is cancelled.
package signal;

import androidx.core.os.CancellationSignal;

public interface CancelListener extends CancellationSignal.OnCancelListener {
}
