package sb.util;

/**
 * A progress display that SbMessage.showStatusBox starts and stops.
 */
public interface SbProgress
{
	public void startProgress();

	public void stopProgress();
}
