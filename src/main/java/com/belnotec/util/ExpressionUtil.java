package com.belnotec.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.belnotec.MainApplocation;
import com.belnotec.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat faces: each face travels in a message as a code "[fN]" (N from 1 to 38) and is drawn
 * as the picture R.drawable.faceN.
 */
public class ExpressionUtil {
	public static ExpressionUtil ur;
	private static final int COUNT = 38;
	private static final Pattern CODE = Pattern.compile("\\[f(\\d{1,2})\\]");

	private final String[] codes = new String[COUNT];
	private final HashMap<String, Object> images = new HashMap<String, Object>();

	public static synchronized ExpressionUtil getInstance() {
		if (ur == null) {
			ur = new ExpressionUtil();
		}
		return ur;
	}

	private ExpressionUtil() {
		for (int i = 1; i <= COUNT; i++) {
			codes[i - 1] = "[f" + i + "]";
			try {
				Field field = R.drawable.class.getField("face" + i);
				images.put(codes[i - 1], field.getInt(null));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The face codes in order. */
	public String[] getIamgeString() {
		return codes;
	}

	/** Face code to drawable id. */
	public HashMap<String, Object> getMapImage() {
		return images;
	}

	/** The text with each face code shown as its picture, size pixels high. */
	public SpannableString getExpressionString(String text, int size) {
		SpannableString span = new SpannableString(text);
		Matcher m = CODE.matcher(text);
		while (m.find()) {
			Object id = images.get(m.group());
			if (id == null) {
				continue;
			}
			Drawable d = MainApplocation.getInstance().getResources().getDrawable((Integer) id);
			d.setBounds(0, 0, size, size);
			span.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}
}
