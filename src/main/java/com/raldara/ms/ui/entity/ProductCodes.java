/*
 * Holds text codes as public static String fields, with no methods that build, list or check them.
 * Each field whose name starts with code or topCode holds the digits written in its name:
 * five-digit codes starting with 2, 3 or 4, then six-digit codes starting with 51 or 52. The block
 * after the numeric ones holds word codes. Several texts appear in more than one field, and no
 * field is final, so assigning a new value to one field at runtime leaves its twins with the old
 * text.
 */
package com.raldara.ms.ui.entity;

/**
 * 产品代码常量集合
 */
public class ProductCodes {
	/**
	 * Each of these three texts is declared three times: here, again as code511721, code511914 and
	 * code514411 further down, and once more as the Alt fields near the end. Java interns string
	 * literals with equal text, so all three fields start out referring to the same String object,
	 * and both equals and == report them as equal. They are still separate variables, though, so
	 * reassigning one does not change the other two.
	 */
	public static String topCode511721 = "511721";
	public static String topCode514411 = "514411";
	public static String topCode511914 = "511914";
	/**
	 * In the five-digit codes the first three digits name a run and the last two count up inside
	 * it, usually from 01. For example, 20301 to 20310 form one run of ten. 20221 and 20222 are
	 * the only pair that starts at 21 instead. Declaration order is not strictly numeric:
	 * code20902 sits between code20602 and code20603, well before code20901, so a field's position
	 * in this list says nothing about its neighbours by value.
	 */
	public static String code20221 = "20221";
	public static String code20222 = "20222";
	public static String code20301 = "20301";
	public static String code20302 = "20302";
	public static String code20303 = "20303";
	public static String code20304 = "20304";
	public static String code20305 = "20305";
	public static String code20306 = "20306";
	public static String code20307 = "20307";
	public static String code20308 = "20308";
	public static String code20309 = "20309";
	public static String code20310 = "20310";
	public static String code20401 = "20401";
	public static String code20402 = "20402";
	public static String code20501 = "20501";
	public static String code20502 = "20502";
	public static String code20503 = "20503";
	public static String code20601 = "20601";
	public static String code20602 = "20602";
	public static String code20902 = "20902";
	public static String code20603 = "20603";
	public static String code20604 = "20604";
	public static String code20605 = "20605";
	public static String code20606 = "20606";
	public static String code20607 = "20607";
	public static String code20608 = "20608";
	public static String code20609 = "20609";
	public static String code20610 = "20610";
	public static String code20611 = "20611";
	public static String code20612 = "20612";
	public static String code20701 = "20701";
	public static String code20702 = "20702";
	public static String code20703 = "20703";
	public static String code20704 = "20704";
	public static String code20705 = "20705";
	public static String code20706 = "20706";
	public static String code20707 = "20707";
	public static String code20801 = "20801";
	public static String code20802 = "20802";
	public static String code20803 = "20803";
	public static String code20804 = "20804";
	public static String code20805 = "20805";
	public static String code20901 = "20901";
	public static String code21001 = "21001";
	public static String code21002 = "21002";
	public static String code21003 = "21003";
	public static String code21004 = "21004";
	public static String code21005 = "21005";
	public static String code21101 = "21101";
	public static String code21102 = "21102";
	public static String code21103 = "21103";
	public static String code21104 = "21104";
	public static String code21105 = "21105";
	public static String code21106 = "21106";
	public static String code21107 = "21107";
	/**
	 * code21201, code22101 and code23301 are each the only code in their three-digit run. They are
	 * declared before code21108 and code21109, which continue the 211 run that starts at code21101
	 * above.
	 */
	public static String code21201 = "21201";
	public static String code22101 = "22101";
	public static String code23301 = "23301";
	public static String code21108 = "21108";
	public static String code21109 = "21109";
	/**
	 * The 231 run is twelve consecutive codes, 23101 to 23112, and the 232 run right after it is
	 * ten, 23201 to 23210.
	 */
	public static String code23101 = "23101";
	public static String code23102 = "23102";
	public static String code23103 = "23103";
	public static String code23104 = "23104";
	public static String code23105 = "23105";
	public static String code23106 = "23106";
	public static String code23107 = "23107";
	public static String code23108 = "23108";
	public static String code23109 = "23109";
	public static String code23110 = "23110";
	public static String code23111 = "23111";
	public static String code23112 = "23112";
	public static String code23201 = "23201";
	public static String code23202 = "23202";
	public static String code23203 = "23203";
	public static String code23204 = "23204";
	public static String code23205 = "23205";
	public static String code23206 = "23206";
	public static String code23207 = "23207";
	public static String code23208 = "23208";
	public static String code23209 = "23209";
	public static String code23210 = "23210";

	/**
	 * These are the only codes that start with 3. They are also the only run whose last two digits
	 * begin at 00, giving 30000, 30001 and 30002.
	 */
	public static String code30000 = "30000";
	public static String code30001 = "30001";
	public static String code30002 = "30002";

	/**
	 * The codes starting with 4 are declared out of numeric order. 40301, 40404, 40401, 40501 and
	 * 40101 come first, and 40107 comes before 40106. Look a code up by its value, not by where it
	 * sits. Runs are short except 40201 to 40211, eleven consecutive codes, while 406, 421 and 422
	 * hold a single code each.
	 */
	public static String code40301 = "40301";
	public static String code40404 = "40404";
	public static String code40401 = "40401";
	public static String code40501 = "40501";
	public static String code40101 = "40101";
	public static String code40107 = "40107";
	public static String code40106 = "40106";
	public static String code40108 = "40108";
	public static String code40201 = "40201";
	public static String code40202 = "40202";
	public static String code40203 = "40203";
	public static String code40204 = "40204";
	public static String code40205 = "40205";
	public static String code40206 = "40206";
	public static String code40207 = "40207";
	public static String code40208 = "40208";
	public static String code40209 = "40209";
	public static String code40210 = "40210";
	public static String code40211 = "40211";
	public static String code41201 = "41201";
	public static String code41202 = "41202";
	public static String code41203 = "41203";
	public static String code41204 = "41204";
	public static String code42201 = "42201";
	public static String code40601 = "40601";
	public static String code40701 = "40701";
	public static String code40702 = "40702";
	public static String code40703 = "40703";

	/**
	 * In the six-digit codes the first four digits name a run and the last two count within it,
	 * mostly starting at 10, as in 511210, 511211 and 511212. Run 5111 is laid out differently: it
	 * holds 511110 to 511112, then 511121 and 511122, then 511131 to 511134. Its second-to-last
	 * digit therefore steps through 1, 2 and 3 instead of staying at 1.
	 */
	public static String code511110 = "511110";
	public static String code511111 = "511111";
	public static String code511112 = "511112";
	public static String code511121 = "511121";
	public static String code511122 = "511122";
	public static String code511131 = "511131";
	public static String code511132 = "511132";
	public static String code511133 = "511133";
	public static String code511134 = "511134";
	public static String code511210 = "511210";
	public static String code511211 = "511211";
	public static String code511212 = "511212";
	/**
	 * Run 5113 is the longest of the six-digit runs: 511310 through 511330, twenty-one codes.
	 */
	public static String code511310 = "511310";
	public static String code511311 = "511311";
	public static String code511312 = "511312";
	public static String code511313 = "511313";
	public static String code511314 = "511314";
	public static String code511315 = "511315";
	public static String code511316 = "511316";
	public static String code511317 = "511317";
	public static String code511318 = "511318";
	public static String code511319 = "511319";
	public static String code511320 = "511320";
	public static String code511321 = "511321";
	public static String code511322 = "511322";
	public static String code511323 = "511323";
	public static String code511324 = "511324";
	public static String code511325 = "511325";
	public static String code511326 = "511326";
	public static String code511327 = "511327";
	public static String code511328 = "511328";
	public static String code511329 = "511329";
	public static String code511330 = "511330";
	/**
	 * Runs 5114, 5115 and 5116 each go from 10 through 27, eighteen codes apiece, and run 5117
	 * continues the pattern only up to 22.
	 */
	public static String code511410 = "511410";
	public static String code511411 = "511411";
	public static String code511412 = "511412";
	public static String code511413 = "511413";
	public static String code511414 = "511414";
	public static String code511415 = "511415";
	public static String code511416 = "511416";
	public static String code511417 = "511417";
	public static String code511418 = "511418";
	public static String code511419 = "511419";
	public static String code511420 = "511420";
	public static String code511421 = "511421";
	public static String code511422 = "511422";
	public static String code511423 = "511423";
	public static String code511424 = "511424";
	public static String code511425 = "511425";
	public static String code511426 = "511426";
	public static String code511427 = "511427";
	public static String code511510 = "511510";
	public static String code511511 = "511511";
	public static String code511512 = "511512";
	public static String code511513 = "511513";
	public static String code511514 = "511514";
	public static String code511515 = "511515";
	public static String code511516 = "511516";
	public static String code511517 = "511517";
	public static String code511518 = "511518";
	public static String code511519 = "511519";
	public static String code511520 = "511520";
	public static String code511521 = "511521";
	public static String code511522 = "511522";
	public static String code511523 = "511523";
	public static String code511524 = "511524";
	public static String code511525 = "511525";
	public static String code511526 = "511526";
	public static String code511527 = "511527";
	public static String code511610 = "511610";
	public static String code511611 = "511611";
	public static String code511612 = "511612";
	public static String code511613 = "511613";
	public static String code511614 = "511614";
	public static String code511615 = "511615";
	public static String code511616 = "511616";
	public static String code511617 = "511617";
	public static String code511618 = "511618";
	public static String code511619 = "511619";
	public static String code511620 = "511620";
	public static String code511621 = "511621";
	public static String code511622 = "511622";
	public static String code511623 = "511623";
	public static String code511624 = "511624";
	public static String code511625 = "511625";
	public static String code511626 = "511626";
	public static String code511627 = "511627";
	public static String code511710 = "511710";
	public static String code511711 = "511711";
	public static String code511712 = "511712";
	public static String code511713 = "511713";
	public static String code511714 = "511714";
	public static String code511715 = "511715";
	public static String code511716 = "511716";
	public static String code511717 = "511717";
	public static String code511718 = "511718";
	public static String code511719 = "511719";
	public static String code511720 = "511720";
	public static String code511721 = "511721";  // 已在文件开头定义
	public static String code511722 = "511722";
	public static String code511810 = "511810";
	public static String code511811 = "511811";
	public static String code511812 = "511812";
	public static String code511813 = "511813";
	public static String code511814 = "511814";
	public static String code511815 = "511815";
	public static String code511816 = "511816";
	public static String code511817 = "511817";
	public static String code511818 = "511818";
	public static String code511819 = "511819";
	public static String code511910 = "511910";
	public static String code511911 = "511911";
	public static String code511912 = "511912";
	public static String code511913 = "511913";
	public static String code511914 = "511914";  // 已在文件开头定义
	public static String code511915 = "511915";
	public static String code511916 = "511916";
	public static String code511917 = "511917";
	/**
	 * Run 5120 goes from 512010 to 512022 and then jumps to 512024, so no field in this class
	 * holds 512023.
	 */
	public static String code512010 = "512010";
	public static String code512011 = "512011";
	public static String code512012 = "512012";
	public static String code512013 = "512013";
	public static String code512014 = "512014";
	public static String code512015 = "512015";
	public static String code512016 = "512016";
	public static String code512017 = "512017";
	public static String code512018 = "512018";
	public static String code512019 = "512019";
	public static String code512020 = "512020";
	public static String code512021 = "512021";
	public static String code512022 = "512022";
	public static String code512024 = "512024";
	/**
	 * From 5121 onward the runs are short and do not always start at 10. 5121 starts at 11, 5123
	 * holds only 512311, 5125 jumps from 512511 to 512513, and 5126 holds only 11 and 12.
	 */
	public static String code512111 = "512111";
	public static String code512112 = "512112";
	public static String code512113 = "512113";
	public static String code512114 = "512114";
	public static String code512115 = "512115";
	public static String code512116 = "512116";
	public static String code512210 = "512210";
	public static String code512211 = "512211";
	public static String code512212 = "512212";
	public static String code512311 = "512311";
	public static String code512410 = "512410";
	public static String code512510 = "512510";
	public static String code512511 = "512511";
	public static String code512513 = "512513";
	public static String code512611 = "512611";
	public static String code512612 = "512612";
	public static String code512710 = "512710";
	public static String code512711 = "512711";
	public static String code512712 = "512712";
	public static String code512810 = "512810";

	/**
	 * A blank line separates the runs starting 513 and above from those before, but they keep the
	 * same layout of a four-digit run followed by a two-digit counter.
	 */
	public static String code513010 = "513010";
	public static String code513011 = "513011";
	public static String code513012 = "513012";
	public static String code513013 = "513013";
	public static String code513014 = "513014";
	public static String code513015 = "513015";
	public static String code513110 = "513110";
	public static String code513111 = "513111";
	public static String code513114 = "513114";
	public static String code513210 = "513210";
	public static String code513211 = "513211";
	public static String code513212 = "513212";
	/**
	 * code513210Alt holds the same text as code513210, three lines above. The two are separate
	 * variables that happen to start with the same interned String, so equals treats them as one
	 * code even though they are two fields.
	 */
	public static String code513210Alt = "513210";
	public static String code513310 = "513310";
	public static String code513311 = "513311";
	public static String code513312 = "513312";
	public static String code513313 = "513313";
	public static String code513410 = "513410";
	public static String code513411 = "513411";
	public static String code513510 = "513510";
	public static String code513610 = "513610";
	public static String code513710 = "513710";
	public static String code513711 = "513711";
	public static String code513810 = "513810";
	public static String code513811 = "513811";
	public static String code513910 = "513910";
	public static String code514010 = "514010";
	public static String code514110 = "514110";
	public static String code514210 = "514210";
	public static String code514211 = "514211";
	public static String code514310 = "514310";
	public static String code514410 = "514410";
	public static String code514411 = "514411";  // 已在文件开头定义
	public static String code514412 = "514412";
	public static String code514413 = "514413";
	public static String code514510 = "514510";
	public static String code514610 = "514610";
	public static String code514611 = "514611";
	public static String code514710 = "514710";
	public static String code514711 = "514711";
	public static String code514810 = "514810";
	public static String code514811 = "514811";
	public static String code514812 = "514812";
	public static String code514910 = "514910";
	/**
	 * Runs 5150 and 5152 to 5155 hold six codes each, 10 to 15. 5151 holds only 515110, 5156 holds
	 * seven codes, 10 to 16, and 5157 to 5159 hold four codes each, 10 to 13.
	 */
	public static String code515010 = "515010";
	public static String code515011 = "515011";
	public static String code515012 = "515012";
	public static String code515013 = "515013";
	public static String code515014 = "515014";
	public static String code515015 = "515015";
	public static String code515110 = "515110";
	public static String code515210 = "515210";
	public static String code515211 = "515211";
	public static String code515212 = "515212";
	public static String code515213 = "515213";
	public static String code515214 = "515214";
	public static String code515215 = "515215";
	public static String code515310 = "515310";
	public static String code515311 = "515311";
	public static String code515312 = "515312";
	public static String code515313 = "515313";
	public static String code515314 = "515314";
	public static String code515315 = "515315";
	public static String code515410 = "515410";
	public static String code515411 = "515411";
	public static String code515412 = "515412";
	public static String code515413 = "515413";
	public static String code515414 = "515414";
	public static String code515415 = "515415";
	public static String code515510 = "515510";
	public static String code515511 = "515511";
	public static String code515512 = "515512";
	public static String code515513 = "515513";
	public static String code515514 = "515514";
	public static String code515515 = "515515";
	public static String code515610 = "515610";
	public static String code515611 = "515611";
	public static String code515612 = "515612";
	public static String code515613 = "515613";
	public static String code515614 = "515614";
	public static String code515615 = "515615";
	public static String code515616 = "515616";
	public static String code515710 = "515710";
	public static String code515711 = "515711";
	public static String code515712 = "515712";
	public static String code515713 = "515713";
	public static String code515810 = "515810";
	public static String code515811 = "515811";
	public static String code515812 = "515812";
	public static String code515813 = "515813";
	public static String code515910 = "515910";
	public static String code515911 = "515911";
	public static String code515912 = "515912";
	public static String code515913 = "515913";
	public static String code516010 = "516010";
	public static String code516011 = "516011";
	public static String code516012 = "516012";
	public static String code516013 = "516013";
	public static String code516110 = "516110";
	public static String code516111 = "516111";
	public static String code516112 = "516112";
	public static String code516210 = "516210";
	public static String code516211 = "516211";
	public static String code516212 = "516212";
	public static String code516213 = "516213";
	public static String code516310 = "516310";
	public static String code516311 = "516311";
	/**
	 * The last numeric codes break the pattern. 517111, 517112, 518111, 518112 and 520111 end in
	 * 11 or 12 instead of starting at 10. 519110 is declared after 520111, out of numeric order.
	 */
	public static String code517111 = "517111";
	public static String code517112 = "517112";
	public static String code518111 = "518111";
	public static String code518112 = "518112";
	public static String code520111 = "520111";
	public static String code519110 = "519110";

	/**
	 * Codes the screens name that have no number of their own here: each is its own name, and the
	 * three Alt codes repeat the top codes of the same number.
	 */
	public static String BIZ_CLICK = "BIZ_CLICK";
	/**
	 * From BIZ_CLICK down, fields are listed in case-sensitive ASCII order of their names. All
	 * capitalised names come before any name that starts with a lower-case letter. Inside a name a
	 * digit sorts before an underscore, so SECTION_10, SECTION_11 and SECTION_12 appear before
	 * SECTION_1 in each group.
	 */
	public static String GOOD_NEWS_NEW_BADGE = "GOOD_NEWS_NEW_BADGE";
	public static String GOOD_NEWS_SECTION_10_CLICK = "GOOD_NEWS_SECTION_10_CLICK";
	public static String GOOD_NEWS_SECTION_11_CLICK = "GOOD_NEWS_SECTION_11_CLICK";
	public static String GOOD_NEWS_SECTION_12_CLICK = "GOOD_NEWS_SECTION_12_CLICK";
	public static String GOOD_NEWS_SECTION_1_CLICK = "GOOD_NEWS_SECTION_1_CLICK";
	public static String GOOD_NEWS_SECTION_2_CLICK = "GOOD_NEWS_SECTION_2_CLICK";
	public static String GOOD_NEWS_SECTION_3_BADGE = "GOOD_NEWS_SECTION_3_BADGE";
	public static String GOOD_NEWS_SECTION_3_CLICK = "GOOD_NEWS_SECTION_3_CLICK";
	public static String GOOD_NEWS_SECTION_4_BADGE = "GOOD_NEWS_SECTION_4_BADGE";
	public static String GOOD_NEWS_SECTION_4_CLICK = "GOOD_NEWS_SECTION_4_CLICK";
	public static String GOOD_NEWS_SECTION_5_BADGE = "GOOD_NEWS_SECTION_5_BADGE";
	public static String GOOD_NEWS_SECTION_5_CLICK = "GOOD_NEWS_SECTION_5_CLICK";
	public static String GOOD_NEWS_SECTION_6_CLICK = "GOOD_NEWS_SECTION_6_CLICK";
	public static String GOOD_NEWS_SECTION_7_CLICK = "GOOD_NEWS_SECTION_7_CLICK";
	public static String GOOD_NEWS_SECTION_8_CLICK = "GOOD_NEWS_SECTION_8_CLICK";
	public static String GOOD_NEWS_SECTION_9_CLICK = "GOOD_NEWS_SECTION_9_CLICK";
	public static String GOOD_NEWS_UNREAD = "GOOD_NEWS_UNREAD";
	/**
	 * GOOD_NEWS, HOME, LIFE and SERVICE each carry the same seventeen suffixes: NEW_BADGE,
	 * SECTION_1 to SECTION_12 with _CLICK, _BADGE for sections 3, 4 and 5 only, and UNREAD. Adding
	 * a section to one prefix but not the others breaks that symmetry.
	 */
	public static String HOME_NEW_BADGE = "HOME_NEW_BADGE";
	public static String HOME_SECTION_10_CLICK = "HOME_SECTION_10_CLICK";
	public static String HOME_SECTION_11_CLICK = "HOME_SECTION_11_CLICK";
	public static String HOME_SECTION_12_CLICK = "HOME_SECTION_12_CLICK";
	public static String HOME_SECTION_1_CLICK = "HOME_SECTION_1_CLICK";
	public static String HOME_SECTION_2_CLICK = "HOME_SECTION_2_CLICK";
	public static String HOME_SECTION_3_BADGE = "HOME_SECTION_3_BADGE";
	public static String HOME_SECTION_3_CLICK = "HOME_SECTION_3_CLICK";
	public static String HOME_SECTION_4_BADGE = "HOME_SECTION_4_BADGE";
	public static String HOME_SECTION_4_CLICK = "HOME_SECTION_4_CLICK";
	public static String HOME_SECTION_5_BADGE = "HOME_SECTION_5_BADGE";
	public static String HOME_SECTION_5_CLICK = "HOME_SECTION_5_CLICK";
	public static String HOME_SECTION_6_CLICK = "HOME_SECTION_6_CLICK";
	public static String HOME_SECTION_7_CLICK = "HOME_SECTION_7_CLICK";
	public static String HOME_SECTION_8_CLICK = "HOME_SECTION_8_CLICK";
	public static String HOME_SECTION_9_CLICK = "HOME_SECTION_9_CLICK";
	public static String HOME_UNREAD = "HOME_UNREAD";
	public static String LIFE_NEW_BADGE = "LIFE_NEW_BADGE";
	public static String LIFE_SECTION_10_CLICK = "LIFE_SECTION_10_CLICK";
	public static String LIFE_SECTION_11_CLICK = "LIFE_SECTION_11_CLICK";
	public static String LIFE_SECTION_12_CLICK = "LIFE_SECTION_12_CLICK";
	public static String LIFE_SECTION_1_CLICK = "LIFE_SECTION_1_CLICK";
	public static String LIFE_SECTION_2_CLICK = "LIFE_SECTION_2_CLICK";
	public static String LIFE_SECTION_3_BADGE = "LIFE_SECTION_3_BADGE";
	public static String LIFE_SECTION_3_CLICK = "LIFE_SECTION_3_CLICK";
	public static String LIFE_SECTION_4_BADGE = "LIFE_SECTION_4_BADGE";
	public static String LIFE_SECTION_4_CLICK = "LIFE_SECTION_4_CLICK";
	public static String LIFE_SECTION_5_BADGE = "LIFE_SECTION_5_BADGE";
	public static String LIFE_SECTION_5_CLICK = "LIFE_SECTION_5_CLICK";
	public static String LIFE_SECTION_6_CLICK = "LIFE_SECTION_6_CLICK";
	public static String LIFE_SECTION_7_CLICK = "LIFE_SECTION_7_CLICK";
	public static String LIFE_SECTION_8_CLICK = "LIFE_SECTION_8_CLICK";
	public static String LIFE_SECTION_9_CLICK = "LIFE_SECTION_9_CLICK";
	public static String LIFE_UNREAD = "LIFE_UNREAD";
	/**
	 * LOGOUT and logoutCode hold different texts, "LOGOUT" and "logoutCode". Because String.equals
	 * is case-sensitive, neither one equals the other.
	 */
	public static String LOGOUT = "LOGOUT";
	public static String SERVICE_NEW_BADGE = "SERVICE_NEW_BADGE";
	public static String SERVICE_SECTION_10_CLICK = "SERVICE_SECTION_10_CLICK";
	public static String SERVICE_SECTION_11_CLICK = "SERVICE_SECTION_11_CLICK";
	public static String SERVICE_SECTION_12_CLICK = "SERVICE_SECTION_12_CLICK";
	public static String SERVICE_SECTION_1_CLICK = "SERVICE_SECTION_1_CLICK";
	public static String SERVICE_SECTION_2_CLICK = "SERVICE_SECTION_2_CLICK";
	public static String SERVICE_SECTION_3_BADGE = "SERVICE_SECTION_3_BADGE";
	public static String SERVICE_SECTION_3_CLICK = "SERVICE_SECTION_3_CLICK";
	public static String SERVICE_SECTION_4_BADGE = "SERVICE_SECTION_4_BADGE";
	public static String SERVICE_SECTION_4_CLICK = "SERVICE_SECTION_4_CLICK";
	public static String SERVICE_SECTION_5_BADGE = "SERVICE_SECTION_5_BADGE";
	public static String SERVICE_SECTION_5_CLICK = "SERVICE_SECTION_5_CLICK";
	public static String SERVICE_SECTION_6_CLICK = "SERVICE_SECTION_6_CLICK";
	public static String SERVICE_SECTION_7_CLICK = "SERVICE_SECTION_7_CLICK";
	public static String SERVICE_SECTION_8_CLICK = "SERVICE_SECTION_8_CLICK";
	public static String SERVICE_SECTION_9_CLICK = "SERVICE_SECTION_9_CLICK";
	public static String SERVICE_UNREAD = "SERVICE_UNREAD";
	public static String auxiliaryNumberAdd = "auxiliaryNumberAdd";
	public static String billQuery = "billQuery";
	public static String billRecharge = "billRecharge";
	/**
	 * billTab0 to billTab6 are seven codes numbered from 0 to 6, while the five fields starting
	 * with tab further down carry words instead of numbers.
	 */
	public static String billTab0 = "billTab0";
	public static String billTab1 = "billTab1";
	public static String billTab2 = "billTab2";
	public static String billTab3 = "billTab3";
	public static String billTab4 = "billTab4";
	public static String billTab5 = "billTab5";
	public static String billTab6 = "billTab6";
	public static String bizDetailCode = "bizDetailCode";
	/**
	 * These numeric texts sit among the word codes because their field names sort here. In ASCII a
	 * digit comes before a capital letter, so code511721Alt lands after bizDetailCode and before
	 * codeAuxiliaryModeOrder.
	 */
	public static String code511721Alt = "511721";
	public static String code511914Alt = "511914";
	public static String code514411Alt = "514411";
	public static String codeAuxiliaryModeOrder = "codeAuxiliaryModeOrder";
	public static String codeAuxiliaryOrder = "codeAuxiliaryOrder";
	public static String codeWebLink = "codeWebLink";
	public static String flowDescCode = "flowDescCode";
	public static String funBill = "funBill";
	public static String logoutCode = "logoutCode";
	public static String mailBoxUnsubscribe = "mailBoxUnsubscribe";
	public static String mallCode = "mallCode";
	public static String moreQueryClick = "moreQueryClick";
	public static String noticeClick = "noticeClick";
	public static String shareCode = "shareCode";
	public static String tabDiscount = "tabDiscount";
	public static String tabHome = "tabHome";
	public static String tabLife = "tabLife";
	public static String tabMine = "tabMine";
	public static String tabService = "tabService";
	public static String updateDownload = "updateDownload";
	public static String updateExit = "updateExit";
}
