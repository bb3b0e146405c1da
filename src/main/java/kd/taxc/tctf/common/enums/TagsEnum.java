/*
 * Maps each tag type number to the icon font class shown for it; DetailTagsPlugin looks the class
 * up by the type's number when it builds each row.
 */
package kd.taxc.tctf.common.enums;

public enum  TagsEnum {

	ADMINDIVISION("admindivision","kdfont kdfont-ziyuanshui"),
	INDUSTRY("industry","kdfont kdfont-qiyexinxiweihu"),
	TAXCATEGROY("taxcategory","kdfont kdfont-geshuiyuanshuju"),
	TAXUSED("taxused","kdfont kdfont-shuiwubaobiao");
	
		private String number;
		private String fontclass;
		TagsEnum(String number, String fontclass) {
			this.number = number;
			this.fontclass = fontclass;
		}

		/**
		 * Scans the four constants in order; an unknown or null number matches none and returns
		 * null, so the caller gets no icon class.
		 */
		public static String getFontClass(String number) {
			for (TagsEnum tagsEnum : TagsEnum.values()) {
	            if (tagsEnum.getNumber().equals(number)) {
	                return tagsEnum.getFontclass();
	            }
	        }
	        return null;
		}
	



		public String getNumber() {
			return number;
		}

		public String getFontclass() {
			return fontclass;
		}

		
	

}
