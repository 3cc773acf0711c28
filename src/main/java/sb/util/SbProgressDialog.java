package sb.util;

/**
 * A status window that SbMessage.showStatusBox shows and hides.
 */
public interface SbProgressDialog
{
	public boolean isVisible();

	public void hide();

	public void reset();

	public void show();
}
