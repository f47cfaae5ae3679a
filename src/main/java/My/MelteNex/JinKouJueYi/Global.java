/*
 * Holds static values shared across screens: the menu bar height and chart font size, the grey
 * background colour, and lookup tables of stems, branches, zodiac animals, five phases, weekdays,
 * solar terms and regions.
 */
package My.MelteNex.JinKouJueYi;

import android.graphics.Color;

/**
 * 全局数据：菜单和字体的尺寸、背景色以及各种名称表。尺寸的初值是480x725屏幕的参考值，
 * JinKouJuePic.onDraw 按实际屏幕再换算一次。
 */
public class Global {
	/**
	 * This is mutable. The tests place their menu touches at half of it, and saving settings with
	 * 60 changes it at once.
	 */
	public static int MyMenuHei = 50;		// 菜单栏高度
	public static int G_DefFontSize = 23;	// 默认排盘字号
	public static int G_DefMenuHei = 50;	// 默认菜单栏高度
	public static int BkColor = Color.rgb(192, 192, 192);	// 背景色

	// 六十甲子序号 %10 取天干、%12 取地支，序号1为甲子
	public static final String[] Tiangan = { "癸", "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬" };
	/**
	 * Index 0 is 亥, so a sequence number taken %12 maps 1 to 子 and 0 to 亥; DiFenTest shows diFen 0
	 * as 亥.
	 */
	public static final String[] Dizhi = { "亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌" };
	/**
	 * Matches Dizhi index for index, so the same index gives the branch and its animal.
	 */
	public static final String[] Sx = { "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗" };
	public static final String[] WuxingJ = { "水", "木", "火", "土", "金" };
	public static final String[] Myweek = { "日", "一", "二", "三", "四", "五", "六" };
	// 公历m月的两个节气为 [m*2-2] 和 [m*2-1]
	public static final String[] JieQiName = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分",
		"清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑",
		"白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };
	// 0:不选地点，1～34 与字符串 id1～id34 的城市表对应
	public static final String[] DiName = { "不详", "北京", "天津", "河北", "山西", "内蒙古",
		"辽宁", "吉林", "黑龙江", "上海", "江苏", "浙江", "安徽", "福建", "江西", "山东",
		"河南", "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州", "云南",
		"西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门" };
}
