/*
 * Base for UI pieces that each inflate one layout into a parent, keep the inflated view, and show
 * or hide it with a fade. The layout id is read once in the constructor. getView(parent) inflates
 * a fresh view on every call and applies the stored visibility flag, so setVisible may run before
 * or after the view exists. A shared ImageGetter turns named image sources in HTML text into
 * drawables sized to the bubble description font.
 */
package sk.selsavo.framework.ui;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.core.content.ContextCompat;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.helpers.Logger;

public abstract class Component {

	protected View view;
	protected abstract int getLayoutId();
	private boolean visible = true;

	protected Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override public Drawable getDrawable(String source) {
			Drawable drawable = null;

			if(source.equals("smile")) {
				drawable = ActivityUniverozum.getActivity().getResources().getDrawable(R.drawable.emotion_smile);
			}
			else if(source.equals("wink")) {
				drawable = ActivityUniverozum.getActivity().getResources().getDrawable(R.drawable.emotion_wink);
			}
			else if(source.equals("unknown")) {
				drawable = ActivityUniverozum.getActivity().getResources().getDrawable(R.drawable.emotion_unknown);
			}
			else if(source.equals("male")) {
				drawable = ActivityUniverozum.getActivity().getResources().getDrawable(R.drawable.emotion_male);
			}
			else if(source.equals("female")) {
				drawable = ActivityUniverozum.getActivity().getResources().getDrawable(R.drawable.emotion_female);
			}

			// sources "*01".."*62" map to the drawables "icon_01".."icon_62"
			for(int i = 1; i < 63; i++) {
				// Single digits are padded, so i = 7 matches "*07" and loads icon_07, while i = 12
				// matches "*12"; the loop keeps running after a match.
				if(source.equals("*" + (i < 10 ? "0" : "") + i)) {
					try {
						drawable = ContextCompat.getDrawable(ApplicationUniverozum.getApplication(),
								ApplicationUniverozum.getApplication().getResources().getIdentifier("icon_" + (i < 10 ? "0" : "") + i, "drawable", ActivityUniverozum.getActivity().getPackageName()));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// The icon becomes a square as wide as the bubbleDescription text size, with 10 px as
			// the fallback when the style sets none.
			TypedArray attributes = ActivityUniverozum.getActivity().obtainStyledAttributes(R.style.bubbleDescription, new int[] { android.R.attr.textSize });
			float fontSize = attributes.getDimensionPixelSize(0, 10);
			attributes.recycle();
			Logger.log("Font size = " + fontSize);

			try {
				int width = (int) fontSize;
				int height = (int) fontSize;

				// An unmatched source leaves drawable null, so setBounds throws, the catch logs
				// it, and null is returned.
				drawable.setBounds(new Rect(0, 0, width, height));
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			return drawable;
		}
	};

	public Component() {
		// This runs before subclass field initialisers, so getLayoutId must not rely on subclass
		// instance fields.
		this.layoutId = getLayoutId();
	}

	protected int layoutId;

	public View getView(ViewGroup parent) {
		if(ActivityUniverozum.getActivity() == null) {
			return null;
		}

		// The view is inflated without attaching, so parent only supplies layout params, and it is
		// then added at the end of parent; each call creates a new view and replaces the stored
		// one.
		view = ActivityUniverozum.getActivity().getLayoutInflater().inflate(layoutId, parent, false);
		parent.addView(view);

		if(!isVisible()) {
			view.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Same as getView(parent), then moves the view to index. The index must be valid for parent's
	 * child count after the removal. Returns null when there is no activity.
	 */
	public View getView(int index, ViewGroup parent) {
		view = getView(parent);
		if (view == null)
			return null;

		parent.removeView(view);
		parent.addView(view, index);

		return view;
	}

	public View getView() {
		return view;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		// Returning on no change avoids restarting the fade; with no view yet only the flag is
		// stored, and getView applies it later.
		if(this.visible == visible) {
			return;
		}

		this.visible = visible;

		final View view = getView();

		if(view != null) {
			if (visible) {
				view.setVisibility(View.VISIBLE);

				AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(500);
				view.startAnimation(animation);
			}
			else {
				view.setVisibility(View.GONE);

				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(500);
				view.startAnimation(animation);
			}
		}
	}
}
