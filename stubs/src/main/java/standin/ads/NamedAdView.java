// Shared by the ad SDK stand-ins (ad service, plain): an ad view naming its network, and the answer to a request.
package standin.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A plain ad view: a RelativeLayout holding a TextView that names its network once its ad has
 * arrived, and stays empty until then or when the request fails.
 */
public class NamedAdView extends RelativeLayout {
	protected final TextView label;
	private final String network;

	public NamedAdView(Context context, String network) {
		super(context);
		this.network = network;
		label = new TextView(context);
		addView(label);
	}

	/** Like answer, and on success the label names the network before received runs. */
	protected void request(Runnable received, Runnable failed, String... keys) {
		answer(() -> {
			label.setText(network + " ad");
			received.run();
		}, failed, keys);
	}

	/**
	 * Answers a request on the main thread: received runs when every key the app gave is set
	 * (non-empty), failed when one is empty or null.
	 */
	public static void answer(Runnable received, Runnable failed, String... keys) {
		boolean set = true;
		for (String key : keys) {
			set &= key != null && key.length() > 0;
		}
		new Handler(Looper.getMainLooper()).post(set ? received : failed);
	}
}
