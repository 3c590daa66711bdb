/*
 * Handles taps on a TextView's URLSpans without using LinkMovementMethod's own link handling. A
 * press records the link under the finger and its time. A release on that same link reports a long
 * click if it was held for at least the long-press timeout, and otherwise a click with a type
 * taken from the URL's scheme. Other touch actions, and presses and releases off a link, go to the
 * superclass. A long press is reported only when the finger lifts, not while it is held.
 */
package com.solvefen.sdk.models;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Reports taps on a TextView's links to a listener, with the link's visible text, instead of
 * opening the link's address.
 */
public class TextViewClickMovement extends LinkMovementMethod {
	public enum LinkType {
		WEB_URL, EMAIL_ADDRESS, PHONE, NONE
	}

	public interface OnTextViewClickMovementListener {
		void onLinkClicked(String linkText, LinkType linkType);

		void onLongClick(String linkText);
	}

	private final OnTextViewClickMovementListener mListener;
	/**
	 * Set on ACTION_DOWN and cleared on every ACTION_UP, so each release is matched against the
	 * latest press only.
	 */
	private URLSpan mPressedLink;
	private long mPressedAt;

	public TextViewClickMovement(OnTextViewClickMovementListener listener, Context context) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(widget, buffer, event);
		}
		URLSpan link = linkAt(widget, buffer, event);
		if (action == MotionEvent.ACTION_DOWN) {
			mPressedLink = link;
			mPressedAt = event.getEventTime();
			// Returning true on a link claims the gesture, so the matching ACTION_UP comes back to
			// this method.
			return link != null || super.onTouchEvent(widget, buffer, event);
		}
		// Compares by identity: a release off every link, or on a different link, cancels the
		// press.
		if (link == null || link != mPressedLink) {
			mPressedLink = null;
			return super.onTouchEvent(widget, buffer, event);
		}
		mPressedLink = null;
		String linkText = buffer.subSequence(buffer.getSpanStart(link), buffer.getSpanEnd(link)).toString();
		// For example, a press at 1000 ms released at 1700 ms with a 500 ms timeout gives 700,
		// which is at least 500, so it is a long click.
		if (event.getEventTime() - mPressedAt >= ViewConfiguration.getLongPressTimeout()) {
			mListener.onLongClick(linkText);
		} else {
			mListener.onLinkClicked(linkText, typeOf(link.getURL()));
		}
		return true;
	}

	private URLSpan linkAt(TextView widget, Spannable buffer, MotionEvent event) {
		Layout layout = widget.getLayout();
		if (layout == null) {
			return null;
		}
		// Converts the touch point to layout coordinates by removing padding and adding the scroll
		// offset.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
		URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
		// When several links cover the offset, only the first one returned is used.
		return links.length > 0 ? links[0] : null;
	}

	private static LinkType typeOf(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return LinkType.WEB_URL;
		} else if (url.startsWith("mailto:")) {
			return LinkType.EMAIL_ADDRESS;
		} else if (url.startsWith("tel:")) {
			return LinkType.PHONE;
		}
		return LinkType.NONE;
	}
}
