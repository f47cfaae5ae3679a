/*
 * Tests the record store kept in jinKouJue.dat. Each test gets a fresh temporary folder and calls
 * Create on it, then builds records with rec and add and checks what AddData, ReadData, DelData,
 * EditData and SearchData return. Fixed-size char arrays are filled with put and read back with
 * str. Searches start from filter, whose sheng of -1 the tests expect to match every province, so
 * each test switches on only the criteria it sets.
 */
package My.MelteNex.JinKouJueYi;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 记录文件 jinKouJue.dat：新增、读、删、改与查找。
 */
public class MDataBaseTest {
	/**
	 * TemporaryFolder gives each test its own empty directory, so records from one test never
	 * reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String path;
	private MDataBase db = new MDataBase();

	@Before
	public void create() {
		// The trailing slash matters because the file name is appended directly, as in path +
		// "jinKouJue.dat".
		path = tmp.getRoot().getAbsolutePath() + "/";
		db.Create(path, (byte) 0);
	}

	private static void put(char[] dst, String s) {
		// Copies s into the start of dst; getChars throws if dst is shorter than s, and chars past
		// s are left as they were.
		s.getChars(0, s.length(), dst, 0);
	}

	private static String str(char[] a) {
		// trim drops leading and trailing chars up to space, including '\0', so the unused tail of
		// a fixed array disappears.
		return String.valueOf(a).trim();
	}

	private TDataStruct rec(String name, String cname, int year, int sheng, boolean sex) {
		TDataStruct d = new TDataStruct();
		put(d.name, name);
		put(d.className, cname);
		// The event is derived from the name, e.g. "甲" gives "问甲".
		put(d.event, "问" + name);
		// date[0] holds the year that the Bdate filter tests.
		d.date[0] = (short) year;
		d.sheng = (short) sheng;
		d.sex = sex;
		return d;
	}

	private int add(String name, String cname, int year, int sheng, boolean sex) {
		// Returns the index AddData assigns; tests expect 0, 1, 2 and so on in insertion order.
		return db.AddData(rec(name, cname, year, sheng, sex));
	}

	private TSearchData filter() {
		TSearchData s = new TSearchData();
		s.ZeroData();
		s.sheng = -1;
		return s;
	}

	private int[] search(TSearchData s) {
		// SearchData returns how many ids it filled, and copyOf cuts the array to that count.
		int[] ids = new int[10];
		return Arrays.copyOf(ids, db.SearchData(s, ids));
	}

	@Test
	public void addGivesSuccessiveIndexesAndCreateKeepsFile() {
		assertEquals(0, add("甲", "财运", 1980, 1, true));
		assertEquals(1, add("乙", "财运", 1980, 1, true));
		assertEquals(2, add("丙", "财运", 1980, 1, true));
		assertEquals(3, db.GetRecordCount());
		assertTrue(new File(path + "jinKouJue.dat").exists());

		// A second instance on the same folder must still see three records, so Create keeps an
		// existing file rather than clearing it.
		MDataBase again = new MDataBase();
		again.Create(path, (byte) 0);
		assertEquals(3, again.GetRecordCount());
	}

	@Test
	public void readReturnsFieldsWrittenAndFalseOutOfRange() {
		TDataStruct d = rec("张三丰", "财运", 1985, 3, false);
		d.date[1] = 7;
		put(d.diname, "北京-北京");
		put(d.tagText, "写上你的评语：");
		d.jingdu = 116.4f;
		d.tagL1 = 5;
		db.AddData(d);

		TDataStruct r = new TDataStruct();
		assertTrue(db.ReadData(0, r));
		assertEquals("张三丰", str(r.name));
		assertEquals("财运", str(r.className));
		assertEquals("问张三丰", str(r.event));
		assertEquals("北京-北京", str(r.diname));
		assertEquals("写上你的评语：", str(r.tagText));
		assertEquals(1985, r.date[0]);
		assertEquals(7, r.date[1]);
		assertEquals(3, r.sheng);
		assertFalse(r.sex);
		assertEquals(116.4f, r.jingdu, 0f);
		assertEquals(5, r.tagL1);

		// Index 1 is past the only record and -1 is negative; both must give false.
		assertFalse(db.ReadData(1, new TDataStruct()));
		assertFalse(db.ReadData(-1, new TDataStruct()));
	}

	@Test
	public void delMarksRecordButKeepsCountAndOthers() {
		add("甲", "财运", 1980, 1, true);
		add("乙", "疾病", 1990, 2, false);
		add("丙", "天气", 2000, 3, true);
		// ReadData on a deleted record returns false yet still fills r with del set to 1, and the
		// count stays 3.
		db.DelData(1);

		TDataStruct r = new TDataStruct();
		assertFalse(db.ReadData(1, r));
		assertEquals(1, r.del);
		assertEquals(3, db.GetRecordCount());
		assertTrue(db.ReadData(0, r));
		assertEquals("甲", str(r.name));
		assertTrue(db.ReadData(2, r));
		assertEquals("丙", str(r.name));
		assertEquals("天气", str(r.className));
	}

	@Test
	public void editRewritesRecordInPlace() {
		add("甲", "财运", 1980, 1, true);
		add("乙", "疾病", 1990, 2, false);
		TDataStruct r = new TDataStruct();
		db.ReadData(0, r);
		put(r.tagText, "应验");
		// EditData must overwrite index 0 in place, so the count stays 2 and record 1 is
		// untouched.
		db.EditData(0, r);

		assertEquals(2, db.GetRecordCount());
		TDataStruct e = new TDataStruct();
		assertTrue(db.ReadData(0, e));
		assertEquals("应验", str(e.tagText));
		assertEquals("甲", str(e.name));
		assertTrue(db.ReadData(1, e));
		assertEquals("乙", str(e.name));
	}

	@Test
	public void searchNameContainsOrExact() {
		add("张三", "财运", 1980, 1, true);
		add("张三丰", "财运", 1980, 1, true);
		add("李四", "财运", 1980, 1, true);
		TSearchData s = filter();
		put(s.name, "张三");
		// Iname 1 matches names containing the text, so "张三" finds "张三" and "张三丰"; Iname 2 needs
		// an exact match, leaving only index 0.
		s.Iname = 1;
		assertArrayEquals(new int[] { 0, 1 }, search(s));
		s.Iname = 2;
		assertArrayEquals(new int[] { 0 }, search(s));
	}

	@Test
	public void searchClassContainsOrExact() {
		add("甲", "财运", 1980, 1, true);
		add("乙", "好财运", 1980, 1, true);
		add("丙", "疾病", 1980, 1, true);
		TSearchData s = filter();
		put(s.cname, "财运");
		// "好财运" contains "财运", so it passes the contains test but not the exact one.
		s.Icname = 1;
		assertArrayEquals(new int[] { 0, 1 }, search(s));
		s.Icname = 2;
		assertArrayEquals(new int[] { 0 }, search(s));
	}

	@Test
	public void searchYearsProvinceAndSex() {
		add("甲", "财运", 1979, 1, true);
		add("乙", "财运", 1980, 2, false);
		add("丙", "财运", 1990, 1, true);
		add("丁", "财运", 1991, 2, true);
		TSearchData s = filter();
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, search(s));

		// Years 1980 through 1990 pass inclusive; 1979 and 1991 fall out, leaving records 1 and 2.
		s.Bdate = true;
		s.y1 = 1980;
		s.y2 = 1990;
		assertArrayEquals(new int[] { 1, 2 }, search(s));

		s.Bdate = false;
		// With the year filter off, sheng 2 keeps records 1 and 3.
		s.sheng = 2;
		assertArrayEquals(new int[] { 1, 3 }, search(s));

		// Criteria combine: of records 1 and 3 only 3 has sex true.
		s.Bsex = true;
		s.sex = true;
		assertArrayEquals(new int[] { 3 }, search(s));
	}

	@Test
	public void searchSkipsDeleted() {
		add("张三", "财运", 1980, 1, true);
		add("张三", "财运", 1980, 1, true);
		// Deleted index 0 is left out both with no criteria and with an exact name it would
		// otherwise match.
		db.DelData(0);
		TSearchData s = filter();
		assertArrayEquals(new int[] { 1 }, search(s));
		put(s.name, "张三");
		s.Iname = 2;
		assertArrayEquals(new int[] { 1 }, search(s));
	}

	@Test
	public void searchStopsWhenCallersSlotsAreFullLeavingOneForEndMark() {
		for (int k = 0; k < 523; k++)
			add("甲", "财运", 1980, 1, true);
		// With 501 slots SearchData fills only 500 ids, keeping one slot for an end mark; ids[499]
		// is 499 because results come in index order.
		int[] ids = new int[501];
		assertEquals(500, db.SearchData(filter(), ids));
		assertEquals(499, ids[499]);
	}
}
