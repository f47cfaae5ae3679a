/*
 * Serializable record of search criteria: fixed-size char arrays for name, class name and event, a
 * sex flag, a year range, and several byte and boolean fields. Each field has a getter and a
 * setter. ZeroData resets every field to its default.
 */
package My.MelteNex.JinKouJueYi;

import java.io.Serializable;

class TSearchData implements Serializable {
	char[] name = new char[6];
	char[] cname = new char[7];
	char[] event = new char[21];
	boolean sex;
	short y1;
	short y2;
	short sheng;
	byte Iname;
	byte Icname;
	byte Ievent;
	boolean Bsex;
	boolean Bdate;

	/**
	 * Clears all three arrays in one loop over 21, the longest length, and guards the shorter
	 * arrays by index. It then sets sex to true and the years to 1950 through 2010, and sets every
	 * other number and flag to 0 or false.
	 */
	public void ZeroData() {
		for (int i = 0; i < 21; i++) {
			event[i] = 0;
			if (i < 7)
				cname[i] = 0;
			if (i < 6)
				name[i] = 0;
		}
		sex = true;
		y1 = 1950;
		y2 = 2010;
		sheng = 0;
		Iname = 0;
		Icname = 0;
		Ievent = 0;
		Bsex = false;
		Bdate = false;
	}

	/**
	 * The array setters store the given reference itself, so the length is then whatever the
	 * caller passed. Later changes the caller makes to that array show through here.
	 */
	public void setName(char[] value) {
		name = value;

	}

	public char[] getName() {
		return name;
	}

	public void setCName(char[] value) {
		cname = value;
	}

	public char[] getCName() {
		return cname;
	}

	public void setEvent(char[] value) {
		event = value;
	}

	public char[] getEvent() {
		return event;
	}

	public void setSex(boolean value) {
		sex = value;
	}

	public boolean getSex() {
		return sex;
	}

	public void setY1(short value) {
		y1 = value;
	}

	public short getY1() {
		return y1;
	}

	public void setY2(short value) {
		y2 = value;
	}

	public short getY2() {
		return y2;
	}

	public void setSheng(short value) {
		sheng = value;
	}

	public short getSheng() {
		return sheng;
	}

	public void setIname(byte value) {
		Iname = value;
	}

	public byte getIname() {
		return Iname;
	}

	public void setIcname(byte value) {
		Icname = value;
	}

	public byte getIcname() {
		return Icname;
	}

	public void setIevent(byte value) {
		Ievent = value;
	}

	public byte getIevent() {
		return Ievent;
	}

	public void setBsex(boolean value) {
		Bsex = value;
	}

	public boolean getBsex() {
		return Bsex;
	}

	public void setBdate(boolean value) {
		Bdate = value;
	}

	public boolean getBdate() {
		return Bdate;
	}
}
