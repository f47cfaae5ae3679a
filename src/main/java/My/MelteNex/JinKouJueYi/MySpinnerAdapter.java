/*
 * Array adapter for spinners that pushes an optional text size and colour onto both the closed
 * item and every drop-down row. A value of 0 in either field leaves the layout's own setting.
 */
package My.MelteNex.JinKouJueYi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * 下拉框的适配器：g_iTextSize、g_iColor 不为0时设定各项的字号和颜色。
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {
	public int g_iTextSize = 0;	// 0:用布局的字号
	public int g_iColor = 0;	// 0:用默认颜色

	public MySpinnerAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both the closed view and the drop-down rows pass through SetText, so the selected item
		// matches the list.
		return SetText(super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return SetText(super.getDropDownView(position, convertView, parent));
	}

	private View SetText(View v) {
		// Requires the item layout's root view to be a TextView; any other root fails this cast.
		TextView t = (TextView) v;
		if (g_iTextSize != 0)
			t.setTextSize(g_iTextSize);
		// Because 0 means "unset", fully transparent black cannot be chosen as a colour.
		if (g_iColor != 0)
			t.setTextColor(g_iColor);
		return v;
	}
}
