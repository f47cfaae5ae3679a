/*
 * Builds case-list rows through SimpleAdapter's normal binding. When a non-zero size is set, it
 * then overrides the text size of each row's ItemTitle and ItemText views.
 */
package My.MelteNex.JinKouJueYi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 案例列表的适配器：g_iTextSize 不为0时设定每行标题和内容的字号。
 */
public class MyListItemAdapter extends SimpleAdapter {
	/**
	 * The size is in TextView.setTextSize's default unit. Callers set it after construction, and
	 * it applies to rows built afterwards.
	 */
	public int g_iTextSize = 0;	// 0:用布局的字号

	public MyListItemAdapter(Context context, ArrayList<HashMap<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binding runs first, so the size set here is applied on top of the inflated or recycled
		// row.
		View v = super.getView(position, convertView, parent);
		if (g_iTextSize != 0) {
			((TextView) v.findViewById(R.id.ItemTitle)).setTextSize(g_iTextSize);
			((TextView) v.findViewById(R.id.ItemText)).setTextSize(g_iTextSize);
		}
		return v;
	}
}
