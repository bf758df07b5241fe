/*
 * Holds twenty-nine public int arrays named attrGroup01 to attrGroup29 and nothing else; no code
 * here reads them. Within each array the values run in ascending order, and values recur across
 * groups. For example, every value of attrGroup06 is also in attrGroup01, and 2130772123 appears
 * in both attrGroup09 and attrGroup26.
 */
package com.selsator.pangker.activity;

/**
 * 属性集合
 */
public final class StyleableIds {

	/**
	 * Nineteen consecutive values, 2130772007 to 2130772025. final fixes only the array reference,
	 * so any code can still overwrite elements, and every reader of the array would see the
	 * change.
	 */
	public static final int attrGroup01[] = new int[] { 2130772007, 2130772008, 2130772009, 2130772010, 2130772011,
			2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020,
			2130772021, 2130772022, 2130772023, 2130772024, 2130772025 };
	public static final int attrGroup02[] = new int[] { 16842931 };
	public static final int attrGroup03[] = new int[] { 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976 };
	public static final int attrGroup04[] = new int[] { 16843071 };
	/**
	 * Has length 0, so any index into it throws ArrayIndexOutOfBoundsException.
	 */
	public static final int attrGroup05[] = new int[] {};
	/**
	 * A subset of attrGroup01, kept in the same ascending order.
	 */
	public static final int attrGroup06[] = new int[] { 2130772008, 2130772012, 2130772013, 2130772017, 2130772019 };
	public static final int attrGroup07[] = new int[] { 2130772076, 2130772077 };
	public static final int attrGroup08[] = new int[] { 2130772079 };
	public static final int attrGroup09[] = new int[] { 2130772123, 2130772133, 2130772134 };
	public static final int attrGroup10[] = new int[] { 2130771968, 2130771969 };
	public static final int attrGroup11[] = new int[] { 2130772124 };
	public static final int attrGroup12[] = new int[] { 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098 };
	public static final int attrGroup13[] = new int[] { 2130772016, 2130772055, 2130772056 };
	public static final int attrGroup14[] = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };
	/**
	 * Seventeen values; 16842766, 16842960, 16843156, 16843230 and 16843231 are shared with
	 * attrGroup14.
	 */
	public static final int attrGroup15[] = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772047, 2130772048, 2130772049, 2130772050 };
	public static final int attrGroup16[] = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 16843754 };
	public static final int attrGroup17[] = new int[] { 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091 };
	public static final int attrGroup18[] = new int[] { 16843037, 2130772117, 2130772118, 2130772119, 2130772120 };
	public static final int attrGroup19[] = new int[] { 16843039, 16843296, 16843364, 2130772060, 2130772061 };
	/**
	 * Eighteen consecutive values from 2130772099 to 2130772116.
	 */
	public static final int attrGroup20[] = new int[] { 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116 };
	public static final int attrGroup21[] = new int[] { 2130772080, 2130772081, 2130772082, 2130772083 };
	public static final int attrGroup22[] = new int[] { 2130772137, 2130772138 };
	public static final int attrGroup23[] = new int[] { 16842927, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772051, 2130772052, 2130772053, 2130772054 };
	public static final int attrGroup24[] = new int[] { 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132 };
	public static final int attrGroup25[] = new int[] { 2130772135, 2130772136 };
	public static final int attrGroup26[] = new int[] { 2130772121, 2130772122, 2130772123 };
	public static final int attrGroup27[] = new int[] { 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046 };
	public static final int attrGroup28[] = new int[] { 16842970, 2130772026, 2130772027 };
	/**
	 * Holds one value; reordering or inserting values in any group changes which value each index
	 * returns.
	 */
	public static final int attrGroup29[] = new int[] { 2130772092 };
}
