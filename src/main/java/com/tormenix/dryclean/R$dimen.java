/*
 * Holds integer identifiers for padding, layout sizes and text sizes as static final constants
 * that other code reads by name; there are no methods, no state and no call order. The 277 values
 * fill one unbroken range, 0x7f070000 to 0x7f070114, each used once: five padding values first,
 * then twenty-one text sizes, then 251 layout sizes, even though the text sizes are declared last.
 * Because the fields are compile-time constants, Java copies their values into the classes that
 * use them, so a changed value reaches those classes only when they are recompiled.
 */
package com.tormenix.dryclean;

/** DIMENSION APPLY UI **/
public final class R$dimen {
	
	/**
	 *  padding
	 */
	public static final int indicator_right_padding = 0x7f070000;
	/**
	 * The padding group counts up one step at a time from indicator_right_padding at 0x7f070000 to
	 * header_footer_top_bottom_padding at 0x7f070004, which leaves 0x7f070005 for text_size_10SP.
	 */
	public static final int indicator_corner_radius = 0x7f070001;
	public static final int indicator_internal_padding = 0x7f070002;
	public static final int header_footer_left_right_padding = 0x7f070003;
	public static final int header_footer_top_bottom_padding = 0x7f070004;
	
	/**
	 * 0-250 dp 
	 */
	
	public static final int layout_size_0dip = 0x7f07001a;
	/**
	 * Each layout constant is 0x7f07001a plus the number in its name, so the number is not the
	 * stored value: 0dip holds 0x7f07001a, not 0, and 1dip holds 0x1a + 1 = 0x1b.
	 */
	public static final int layout_size_1dip = 0x7f07001b;
	public static final int layout_size_2dip = 0x7f07001c;
	public static final int layout_size_3dip = 0x7f07001d;
	public static final int layout_size_4dip = 0x7f07001e;
	public static final int layout_size_5dip = 0x7f07001f;
	public static final int layout_size_6dip = 0x7f070020;
	public static final int layout_size_7dip = 0x7f070021;
	public static final int layout_size_8dip = 0x7f070022;
	public static final int layout_size_9dip = 0x7f070023;
	/**
	 * Worked case for the rule: 10dip gives 26 + 10 = 36, which is 0x24, matching the value here.
	 */
	public static final int layout_size_10dip = 0x7f070024;
	public static final int layout_size_11dip = 0x7f070025;
	public static final int layout_size_12dip = 0x7f070026;
	public static final int layout_size_13dip = 0x7f070027;
	public static final int layout_size_14dip = 0x7f070028;
	/**
	 * 15dip gives 26 + 15 = 41, or 0x29; the step between neighbouring names is always exactly
	 * one.
	 */
	public static final int layout_size_15dip = 0x7f070029;
	public static final int layout_size_16dip = 0x7f07002a;
	public static final int layout_size_17dip = 0x7f07002b;
	public static final int layout_size_18dip = 0x7f07002c;
	public static final int layout_size_19dip = 0x7f07002d;
	/**
	 * 20dip gives 26 + 20 = 46, or 0x2e, so each tenth name lands on a value ten above the
	 * previous tenth.
	 */
	public static final int layout_size_20dip = 0x7f07002e;
	public static final int layout_size_21dip = 0x7f07002f;
	public static final int layout_size_22dip = 0x7f070030;
	public static final int layout_size_23dip = 0x7f070031;
	public static final int layout_size_24dip = 0x7f070032;
	public static final int layout_size_25dip = 0x7f070033;
	public static final int layout_size_26dip = 0x7f070034;
	public static final int layout_size_27dip = 0x7f070035;
	public static final int layout_size_28dip = 0x7f070036;
	public static final int layout_size_29dip = 0x7f070037;
	public static final int layout_size_30dip = 0x7f070038;
	public static final int layout_size_31dip = 0x7f070039;
	public static final int layout_size_32dip = 0x7f07003a;
	public static final int layout_size_33dip = 0x7f07003b;
	public static final int layout_size_34dip = 0x7f07003c;
	public static final int layout_size_35dip = 0x7f07003d;
	public static final int layout_size_36dip = 0x7f07003e;
	public static final int layout_size_37dip = 0x7f07003f;
	public static final int layout_size_38dip = 0x7f070040;
	public static final int layout_size_39dip = 0x7f070041;
	/**
	 * 40dip gives 26 + 40 = 66, or 0x42.
	 */
	public static final int layout_size_40dip = 0x7f070042;
	public static final int layout_size_41dip = 0x7f070043;
	public static final int layout_size_42dip = 0x7f070044;
	public static final int layout_size_43dip = 0x7f070045;
	public static final int layout_size_44dip = 0x7f070046;
	public static final int layout_size_45dip = 0x7f070047;
	public static final int layout_size_46dip = 0x7f070048;
	public static final int layout_size_47dip = 0x7f070049;
	public static final int layout_size_48dip = 0x7f07004a;
	public static final int layout_size_49dip = 0x7f07004b;
	public static final int layout_size_50dip = 0x7f07004c;
	public static final int layout_size_51dip = 0x7f07004d;
	public static final int layout_size_52dip = 0x7f07004e;
	public static final int layout_size_53dip = 0x7f07004f;
	public static final int layout_size_54dip = 0x7f070050;
	public static final int layout_size_55dip = 0x7f070051;
	public static final int layout_size_56dip = 0x7f070052;
	public static final int layout_size_57dip = 0x7f070053;
	public static final int layout_size_58dip = 0x7f070054;
	public static final int layout_size_59dip = 0x7f070055;
	public static final int layout_size_60dip = 0x7f070056;
	public static final int layout_size_61dip = 0x7f070057;
	public static final int layout_size_62dip = 0x7f070058;
	public static final int layout_size_63dip = 0x7f070059;
	/**
	 * 64dip gives 26 + 64 = 90, or 0x5a, still inside the single low byte of the block.
	 */
	public static final int layout_size_64dip = 0x7f07005a;
	public static final int layout_size_65dip = 0x7f07005b;
	public static final int layout_size_66dip = 0x7f07005c;
	public static final int layout_size_67dip = 0x7f07005d;
	public static final int layout_size_68dip = 0x7f07005e;
	public static final int layout_size_69dip = 0x7f07005f;
	public static final int layout_size_70dip = 0x7f070060;
	public static final int layout_size_71dip = 0x7f070061;
	public static final int layout_size_72dip = 0x7f070062;
	public static final int layout_size_73dip = 0x7f070063;
	public static final int layout_size_74dip = 0x7f070064;
	public static final int layout_size_75dip = 0x7f070065;
	public static final int layout_size_76dip = 0x7f070066;
	public static final int layout_size_77dip = 0x7f070067;
	public static final int layout_size_78dip = 0x7f070068;
	public static final int layout_size_79dip = 0x7f070069;
	public static final int layout_size_80dip = 0x7f07006a;
	public static final int layout_size_81dip = 0x7f07006b;
	public static final int layout_size_82dip = 0x7f07006c;
	public static final int layout_size_83dip = 0x7f07006d;
	public static final int layout_size_84dip = 0x7f07006e;
	public static final int layout_size_85dip = 0x7f07006f;
	public static final int layout_size_86dip = 0x7f070070;
	public static final int layout_size_87dip = 0x7f070071;
	public static final int layout_size_88dip = 0x7f070072;
	public static final int layout_size_89dip = 0x7f070073;
	public static final int layout_size_90dip = 0x7f070074;
	public static final int layout_size_91dip = 0x7f070075;
	public static final int layout_size_92dip = 0x7f070076;
	public static final int layout_size_93dip = 0x7f070077;
	public static final int layout_size_94dip = 0x7f070078;
	public static final int layout_size_95dip = 0x7f070079;
	public static final int layout_size_96dip = 0x7f07007a;
	public static final int layout_size_97dip = 0x7f07007b;
	public static final int layout_size_98dip = 0x7f07007c;
	public static final int layout_size_99dip = 0x7f07007d;
	/**
	 * 100dip gives 26 + 100 = 126, or 0x7e, so the hundredth layout entry sits just below 0x80.
	 */
	public static final int layout_size_100dip = 0x7f07007e;
	public static final int layout_size_101dip = 0x7f07007f;
	public static final int layout_size_102dip = 0x7f070080;
	public static final int layout_size_103dip = 0x7f070081;
	public static final int layout_size_104dip = 0x7f070082;
	public static final int layout_size_105dip = 0x7f070083;
	public static final int layout_size_106dip = 0x7f070084;
	public static final int layout_size_107dip = 0x7f070085;
	public static final int layout_size_108dip = 0x7f070086;
	public static final int layout_size_109dip = 0x7f070087;
	public static final int layout_size_110dip = 0x7f070088;
	public static final int layout_size_111dip = 0x7f070089;
	public static final int layout_size_112dip = 0x7f07008a;
	public static final int layout_size_113dip = 0x7f07008b;
	public static final int layout_size_114dip = 0x7f07008c;
	public static final int layout_size_115dip = 0x7f07008d;
	public static final int layout_size_116dip = 0x7f07008e;
	public static final int layout_size_117dip = 0x7f07008f;
	public static final int layout_size_118dip = 0x7f070090;
	public static final int layout_size_119dip = 0x7f070091;
	public static final int layout_size_120dip = 0x7f070092;
	public static final int layout_size_121dip = 0x7f070093;
	public static final int layout_size_122dip = 0x7f070094;
	public static final int layout_size_123dip = 0x7f070095;
	public static final int layout_size_124dip = 0x7f070096;
	public static final int layout_size_125dip = 0x7f070097;
	public static final int layout_size_126dip = 0x7f070098;
	public static final int layout_size_127dip = 0x7f070099;
	/**
	 * 128dip gives 26 + 128 = 154, or 0x9a.
	 */
	public static final int layout_size_128dip = 0x7f07009a;
	public static final int layout_size_129dip = 0x7f07009b;
	public static final int layout_size_130dip = 0x7f07009c;
	public static final int layout_size_131dip = 0x7f07009d;
	public static final int layout_size_132dip = 0x7f07009e;
	public static final int layout_size_133dip = 0x7f07009f;
	public static final int layout_size_134dip = 0x7f0700a0;
	public static final int layout_size_135dip = 0x7f0700a1;
	public static final int layout_size_136dip = 0x7f0700a2;
	public static final int layout_size_137dip = 0x7f0700a3;
	public static final int layout_size_138dip = 0x7f0700a4;
	public static final int layout_size_139dip = 0x7f0700a5;
	public static final int layout_size_140dip = 0x7f0700a6;
	public static final int layout_size_141dip = 0x7f0700a7;
	public static final int layout_size_142dip = 0x7f0700a8;
	public static final int layout_size_143dip = 0x7f0700a9;
	public static final int layout_size_144dip = 0x7f0700aa;
	public static final int layout_size_145dip = 0x7f0700ab;
	public static final int layout_size_146dip = 0x7f0700ac;
	public static final int layout_size_147dip = 0x7f0700ad;
	public static final int layout_size_148dip = 0x7f0700ae;
	public static final int layout_size_149dip = 0x7f0700af;
	public static final int layout_size_150dip = 0x7f0700b0;
	public static final int layout_size_151dip = 0x7f0700b1;
	public static final int layout_size_152dip = 0x7f0700b2;
	public static final int layout_size_153dip = 0x7f0700b3;
	public static final int layout_size_154dip = 0x7f0700b4;
	public static final int layout_size_155dip = 0x7f0700b5;
	public static final int layout_size_156dip = 0x7f0700b6;
	public static final int layout_size_157dip = 0x7f0700b7;
	public static final int layout_size_158dip = 0x7f0700b8;
	public static final int layout_size_159dip = 0x7f0700b9;
	/**
	 * 160dip gives 26 + 160 = 186, or 0xba.
	 */
	public static final int layout_size_160dip = 0x7f0700ba;
	public static final int layout_size_161dip = 0x7f0700bb;
	public static final int layout_size_162dip = 0x7f0700bc;
	public static final int layout_size_163dip = 0x7f0700bd;
	public static final int layout_size_164dip = 0x7f0700be;
	public static final int layout_size_165dip = 0x7f0700bf;
	public static final int layout_size_166dip = 0x7f0700c0;
	public static final int layout_size_167dip = 0x7f0700c1;
	public static final int layout_size_168dip = 0x7f0700c2;
	public static final int layout_size_169dip = 0x7f0700c3;
	public static final int layout_size_170dip = 0x7f0700c4;
	public static final int layout_size_171dip = 0x7f0700c5;
	public static final int layout_size_172dip = 0x7f0700c6;
	public static final int layout_size_173dip = 0x7f0700c7;
	public static final int layout_size_174dip = 0x7f0700c8;
	public static final int layout_size_175dip = 0x7f0700c9;
	public static final int layout_size_176dip = 0x7f0700ca;
	public static final int layout_size_177dip = 0x7f0700cb;
	public static final int layout_size_178dip = 0x7f0700cc;
	public static final int layout_size_179dip = 0x7f0700cd;
	public static final int layout_size_180dip = 0x7f0700ce;
	public static final int layout_size_181dip = 0x7f0700cf;
	public static final int layout_size_182dip = 0x7f0700d0;
	public static final int layout_size_183dip = 0x7f0700d1;
	public static final int layout_size_184dip = 0x7f0700d2;
	public static final int layout_size_185dip = 0x7f0700d3;
	public static final int layout_size_186dip = 0x7f0700d4;
	public static final int layout_size_187dip = 0x7f0700d5;
	public static final int layout_size_188dip = 0x7f0700d6;
	public static final int layout_size_189dip = 0x7f0700d7;
	public static final int layout_size_190dip = 0x7f0700d8;
	public static final int layout_size_191dip = 0x7f0700d9;
	public static final int layout_size_192dip = 0x7f0700da;
	public static final int layout_size_193dip = 0x7f0700db;
	public static final int layout_size_194dip = 0x7f0700dc;
	public static final int layout_size_195dip = 0x7f0700dd;
	public static final int layout_size_196dip = 0x7f0700de;
	public static final int layout_size_197dip = 0x7f0700df;
	public static final int layout_size_198dip = 0x7f0700e0;
	public static final int layout_size_199dip = 0x7f0700e1;
	/**
	 * 200dip gives 26 + 200 = 226, or 0xe2.
	 */
	public static final int layout_size_200dip = 0x7f0700e2;
	public static final int layout_size_201dip = 0x7f0700e3;
	public static final int layout_size_202dip = 0x7f0700e4;
	public static final int layout_size_203dip = 0x7f0700e5;
	public static final int layout_size_204dip = 0x7f0700e6;
	public static final int layout_size_205dip = 0x7f0700e7;
	public static final int layout_size_206dip = 0x7f0700e8;
	public static final int layout_size_207dip = 0x7f0700e9;
	public static final int layout_size_208dip = 0x7f0700ea;
	public static final int layout_size_209dip = 0x7f0700eb;
	public static final int layout_size_210dip = 0x7f0700ec;
	public static final int layout_size_211dip = 0x7f0700ed;
	public static final int layout_size_212dip = 0x7f0700ee;
	public static final int layout_size_213dip = 0x7f0700ef;
	public static final int layout_size_214dip = 0x7f0700f0;
	public static final int layout_size_215dip = 0x7f0700f1;
	public static final int layout_size_216dip = 0x7f0700f2;
	public static final int layout_size_217dip = 0x7f0700f3;
	public static final int layout_size_218dip = 0x7f0700f4;
	public static final int layout_size_219dip = 0x7f0700f5;
	public static final int layout_size_220dip = 0x7f0700f6;
	public static final int layout_size_221dip = 0x7f0700f7;
	public static final int layout_size_222dip = 0x7f0700f8;
	public static final int layout_size_223dip = 0x7f0700f9;
	public static final int layout_size_224dip = 0x7f0700fa;
	public static final int layout_size_225dip = 0x7f0700fb;
	public static final int layout_size_226dip = 0x7f0700fc;
	public static final int layout_size_227dip = 0x7f0700fd;
	public static final int layout_size_228dip = 0x7f0700fe;
	/**
	 * 229dip gives 26 + 229 = 255, or 0xff, the last value before the low part needs a third hex
	 * digit.
	 */
	public static final int layout_size_229dip = 0x7f0700ff;
	/**
	 * 230dip gives 26 + 230 = 256, so the value carries to 0x7f070100; the offset rule is
	 * unchanged across the carry.
	 */
	public static final int layout_size_230dip = 0x7f070100;
	public static final int layout_size_231dip = 0x7f070101;
	public static final int layout_size_232dip = 0x7f070102;
	public static final int layout_size_233dip = 0x7f070103;
	public static final int layout_size_234dip = 0x7f070104;
	public static final int layout_size_235dip = 0x7f070105;
	public static final int layout_size_236dip = 0x7f070106;
	public static final int layout_size_237dip = 0x7f070107;
	public static final int layout_size_238dip = 0x7f070108;
	public static final int layout_size_239dip = 0x7f070109;
	public static final int layout_size_240dip = 0x7f07010a;
	public static final int layout_size_241dip = 0x7f07010b;
	public static final int layout_size_242dip = 0x7f07010c;
	public static final int layout_size_243dip = 0x7f07010d;
	public static final int layout_size_244dip = 0x7f07010e;
	public static final int layout_size_245dip = 0x7f07010f;
	public static final int layout_size_246dip = 0x7f070110;
	public static final int layout_size_247dip = 0x7f070111;
	public static final int layout_size_248dip = 0x7f070112;
	public static final int layout_size_249dip = 0x7f070113;
	/**
	 * 250dip gives 26 + 250 = 276, or 0x114, the top of the whole block, making 251 layout entries
	 * from 0dip to 250dip; the next unused value after this class is 0x7f070115, and any value
	 * already taken here would make two names equal by value.
	 */
	public static final int layout_size_250dip = 0x7f070114;
	
	/**
	 * 10-30 sp 
	 */
	
	public static final int text_size_10SP = 0x7f070005;
	/**
	 * Each text constant is 0x7f070005 plus its number minus 10: 11SP gives 5 + 1 = 6, or
	 * 0x7f070006, so the text block sits directly after the padding block.
	 */
	public static final int text_size_11SP = 0x7f070006;
	public static final int text_size_12SP = 0x7f070007;
	public static final int text_size_13SP = 0x7f070008;
	public static final int text_size_14SP = 0x7f070009;
	public static final int text_size_15SP = 0x7f07000a;
	public static final int text_size_16SP = 0x7f07000b;
	public static final int text_size_17SP = 0x7f07000c;
	public static final int text_size_18SP = 0x7f07000d;
	public static final int text_size_19SP = 0x7f07000e;
	/**
	 * 20SP gives 5 + 10 = 15, or 0x0f, matching the value here.
	 */
	public static final int text_size_20SP = 0x7f07000f;
	public static final int text_size_21SP = 0x7f070010;
	public static final int text_size_22SP = 0x7f070011;
	public static final int text_size_23SP = 0x7f070012;
	public static final int text_size_24SP = 0x7f070013;
	public static final int text_size_25SP = 0x7f070014;
	public static final int text_size_26SP = 0x7f070015;
	public static final int text_size_27SP = 0x7f070016;
	public static final int text_size_28SP = 0x7f070017;
	public static final int text_size_29SP = 0x7f070018;
	/**
	 * 30SP gives 5 + 20 = 25, or 0x19, the last text value; the next value, 0x1a, is
	 * layout_size_0dip, so the text and layout blocks touch with no gap and no overlap.
	 */
	public static final int text_size_30SP = 0x7f070019;
	
}
