/*
 * Stand-in for the social sharing SDK's share sheet (outside code that can't be had here). It
 * shares through Android's own chooser: ACTION_SEND with the title, the text and the link. The
 * settings that only the SDK's own platforms used are accepted and ignored.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private String title;
	private String text;
	private String url;

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String label) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text.contains(url) ? text : text + "\n" + url);
		context.startActivity(Intent.createChooser(send, title));
	}
}
