/*
 * Parses one ad payload string into plain string fields and keeps the raw text in xml. The
 * constructor picks a parser by source number. Source 1 pulls each field from its tag pair through
 * extractTag and extractTagList. Source 2 sets fixed defaults and scans quoted key/value text for
 * the beacon, ad kind, image URL, click URL and text. No number or flag is converted here, and any
 * field the chosen path never reaches stays null.
 */
package app.game;

import com.taltavik.platform.Bitmap;

/**
 * Stores all the information read from an Ad.
 */
public final class AdData
{
	/**
	 * Raw payload as passed in, stored for every source number, including numbers that neither
	 * branch handles.
	 */
	String xml;
	String type;
	String isMandatory;
	String adType;
	String clickText;
	String skipText;
	String clickWait;
	String[] beaconList;
	String isResize;
	String isMaintainAspectRatio;
	String rotation;
	String scale;
	String showFullScreen;
	String isFlipButtons;
	String action;
	String actionText;
	String clickUrl;
	String imgUrl;
	String text;
	String positiveText;
	String negativeText;
	String bgColor;
	String textColor;
	String positiveButtonImgUrl;
	String negativeButtonImgUrl;
	String title;

	/**
	 * Bitmaps for the ad and its two buttons; the constructor leaves them null.
	 */
	Bitmap image;
	Bitmap positiveButtonImage;
	Bitmap negativeButtonImage;

	public AdData(String xmlData, int ad_source)
	{				
		xml = xmlData;
		// source 1: xml tags, source 2: quoted key/value text
		if (ad_source == 1) 
		{
			type = extractTag(xmlData, "<type>", "</type>");
			isMandatory = extractTag(xmlData, "<isMandatory>", "</isMandatory>");
			adType = extractTag(xmlData, "<adType>", "</adType>");
			clickText = extractTag(xmlData, "<clickText>", "</clickText>");
			skipText = extractTag(xmlData, "<skipText>", "</skipText>");
			clickWait = extractTag(xmlData, "<clickWait>", "</clickWait>");
			// A list field is read as a count plus numbered items; see extractTagList.
			beaconList = extractTagList(xmlData, "<beaconList>", "</beaconList>");
			
			isResize = extractTag(xmlData, "<isResize>", "</isResize>");
			isMaintainAspectRatio = extractTag(xmlData, "<isMaintainAspectRatio>", "</isMaintainAspectRatio>");
			rotation = extractTag(xmlData, "<rotation>", "</rotation>");
			scale = extractTag(xmlData, "<scale>", "</scale>");
			showFullScreen = extractTag(xmlData, "<showFullScreen>", "</showFullScreen>");
			isFlipButtons = extractTag(xmlData, "<isFlipButtons>", "</isFlipButtons>");

			action = extractTag(xmlData, "<action>", "</action>");
			// Read from the <actionT> tag, not <actionText>.
			actionText = extractTag(xmlData, "<actionT>", "</actionT>");
			clickUrl = extractTag(xmlData, "<clickUrl>", "</clickUrl>");
			imgUrl = extractTag(xmlData, "<imgUrl>", "</imgUrl>");
			text = extractTag(xmlData, "<text>", "</text>");
			positiveText = extractTag(xmlData, "<positiveText>", "</positiveText>");
			negativeText = extractTag(xmlData, "<negativeText>", "</negativeText>");
			bgColor = extractTag(xmlData, "<bgColor>", "</bgColor>");
			textColor = extractTag(xmlData, "<textColor>", "</textColor>");
			positiveButtonImgUrl = extractTag(xmlData, "<positiveButtonImgUrl>", "</positiveButtonImgUrl>");
			negativeButtonImgUrl = extractTag(xmlData, "<negativeButtonImgUrl>", "</negativeButtonImgUrl>");
			title = extractTag(xmlData, "<title>", "</title>");			
					
			String[] clickUrlList = extractTagList(xmlData, "<clickUrlList>", "</clickUrlList>");
			String[] imgUrlList = extractTagList(xmlData, "<imgUrlList>", "</imgUrlList>");
			String[] textList = extractTagList(xmlData, "<textList>", "</textList>");
			String callNumber = extractTag(xmlData, "<callNumber>", "</callNumber>");
			String webViewUrl = extractTag(xmlData, "<webViewUrl>", "</webViewUrl>");
			String freeCoinCount = extractTag(xmlData, "<freeCoinCount>", "</freeCoinCount>");
		} 
		else if (ad_source == 2) 
		{
			// Source 2 text carries no layout or button settings, so fixed values are set: a 5000
			// click wait, no resize, full screen or flip, rotation 0 and scale 1.
			type = "ad";
			
			clickText = "Go";
			skipText = "Skip";
			clickWait = "5000";
			isResize = "false";
			isMaintainAspectRatio = "false";
			rotation = "0";
			scale = "1";
			showFullScreen = "false";
			isFlipButtons = "false";
			action = "0";
			actionText = "0";

			// Each lookup finds the key after the first "render" key, skips the key's own length
			// (8 for "notify" with its quotes), and takes the text between the next two quote
			// marks. For "notify":"abc" this gives abc. Only one beacon is kept.
			int index = xmlData.indexOf("\"notify\"", xmlData.indexOf("\"render\""));
			int index1 = xmlData.indexOf("\"", index + 8);
			int index2 = xmlData.indexOf("\"", index1 + 1);
			beaconList = new String[1];
			beaconList[0] = xmlData.substring(index1 + 1, index2);
			
			index = xmlData.indexOf("\"type\"", xmlData.indexOf("\"render\""));
			index1 = xmlData.indexOf("\"", index + 6);
			index2 = xmlData.indexOf("\"", index1 + 1);
			String typeStr = xmlData.substring(index1 + 1, index2);
			// Only image and text map to an ad kind; any other type leaves adType null, so neither
			// imgUrl nor text is set below.
			if (typeStr.equals("image")) 
			{
				adType = "banner";
			}
			else if (typeStr.equals("text")) 
			{
				adType = "text";
			}
			
			if ("banner".equals(adType))
			{
				index = xmlData.indexOf("\"data\"", xmlData.indexOf("\"render\""));
				index1 = xmlData.indexOf("\"", index + 6);
				index2 = xmlData.indexOf("\"", index1 + 1);
				imgUrl = xmlData.substring(index1 + 1, index2);
			}
			
			// The click URL comes from the "data" key after "action", and it is read whatever the
			// ad kind.
			index = xmlData.indexOf("\"data\"", xmlData.indexOf("\"action\""));
			index1 = xmlData.indexOf("\"", index + 6);
			index2 = xmlData.indexOf("\"", index1 + 1);
			clickUrl = xmlData.substring(index1 + 1, index2);
			
			if ("text".equals(adType))
			{
				index = xmlData.indexOf("\"data\"", xmlData.indexOf("\"render\""));
				index1 = xmlData.indexOf("\"", index + 6);
				index2 = xmlData.indexOf("\"", index1 + 1);
				text = xmlData.substring(index1 + 1, index2);
			}
		}						
	}

	/**
	 * Returns the text from the end of the first openTag to the first closeTag, or null when
	 * closeTag is absent. Only the first pair counts: <a>1</a><a>2</a> gives 1.
	 */
	private static String extractTag(String data, String openTag, String closeTag)
	{
		int index1 = data.indexOf(openTag) + openTag.length();
		int index2 = data.indexOf(closeTag);
		if (index1 == -1 || index2 == -1)
		{
			return null;
		}
		return data.substring(index1, index2);
	}

	/**
	 * Cuts out the list block, reads its <count>, then looks up tags <1> through <count> inside
	 * the block. For <count>2</count><1>a</1><2>b</2> the result is {a, b}. A count below zero or
	 * above the block length gives null, and a non-numeric count makes parseInt throw
	 * NumberFormatException.
	 */
	private String[] extractTagList(String data, String openTag, String closeTag) 
	{
		int index1 = data.indexOf(openTag) + openTag.length();
		int index2 = data.indexOf(closeTag);
		if (index1 == -1 || index2 == -1)
		{
			return null;
		}
		String subData = data.substring(index1, index2);
		int listCount = Integer.parseInt(extractTag(subData, "<count>", "</count>"));
		if (listCount < 0 || listCount > subData.length())
		{
			return null;
		}
		String[] list = new String[listCount];
		// Item tags are numbered from 1, so item i goes into slot i - 1.
		for (int i = 1; i <= listCount; i++) 
		{
			list[i - 1] = extractTag(subData, "<" + i + ">", "</" + i + ">");
		}
		return list;
	}
}
