/*
 * Holds one visitor session's tracking values and turns them into a TrackingRequest of query
 * parameters. Package code fills it through the final setters, in any order, before calling
 * buildRequest. Each call builds a new request from the current values. Screen size and colour
 * depth start at -1, meaning unset, and their parameters are added only once they are set.
 */
package app.game;

public abstract class AnalyticsSession 
{
	private String accountId;
	private int domainHash;
	private int randomId;
	private long firstVisit;
	private long previousVisit;
	private long currentVisit;
	private int sessionCount;
	/**
	 * -1 marks unset; buildRequest skips utmsr unless both width and height are set.
	 */
	private int screenHeight = -1;
	private int screenWidth = -1;
	private int colorDepth = -1;
	
	final void setAccountId(String accountId)
	{
		this.accountId = accountId;
	}
	
	final void setRandomId(int randomId) 
	{
		this.randomId = randomId;		
	}
	
	final void setDomainHash(int domainHash) 
	{
		this.domainHash = domainHash;
	}
	
	final void setFirstVisit(long firstVisit) 
	{
		this.firstVisit = firstVisit;
	}

	final void setPreviousVisit(long lastVisit)
	{
		this.previousVisit = lastVisit;
	}
	
	final void setCurrentVisit(long currentVisit)
	{
		this.currentVisit = currentVisit;
	}
	
	final void setSessionCount(int sessionCount) 
	{
		this.sessionCount = sessionCount;		
	}

	final void setScreenHeight(int screenHeight) 
	{
		this.screenHeight = screenHeight;		
	}
	
	final void setScreenWidth(int screenWidth) 
	{
		this.screenWidth = screenWidth;		
	}
	
	final void setColorDepth(int colorDepth) 
	{
		this.colorDepth = colorDepth;
	}

	TrackingRequest buildRequest()
	{
		TrackingRequest request = new TrackingRequest();
		request.put("utmac", accountId);
		// Joins the domain hash, random id, three visit times and session count with dots after an
		// encoded __utma= prefix. Values 1,2,3,4,5,6 give __utma%3D1.2.3.4.5.6;
		String cookie = new StringBuffer().append("__utma%3D")
		.append(domainHash).append(".")
		.append(randomId).append(".")
		.append(firstVisit).append(".")
		.append(previousVisit).append(".").append(currentVisit)
		.append(".").append(sessionCount).append(";")
		.toString();
		request.put("utmcc", cookie);
		if(screenWidth != -1 && screenHeight != -1)
		{
			// For example, width 240 and height 320 give 240x320.
			request.put("utmsr", new StringBuffer().append(screenWidth).append("x").append(screenHeight).toString());
		}
		if(colorDepth != -1)
		{
			StringBuffer buffer = new StringBuffer();
			// number of colours to bits per pixel
			switch (colorDepth)
			{
				// Only these exact colour counts map to a bit depth; for example, 256 gives 8-bit.
				case 2:
					 buffer.append(1);
					 break;
				 case 4:
					 buffer.append(2);
					 break;
				 case 16:
					 buffer.append(4);
					 break;
				 case 256:
					 buffer.append(8);
					 break;
				 case 65536:
					 buffer.append(16);
					 break;
				 case 16777216:
					 buffer.append(24);
					 break;
				 // Any count not listed, such as 1000, reports 32-bit.
				 default:
					 buffer.append(32);
					 break;
			}
			buffer.append("-bit");
			request.put("utmsc", buffer.toString());
		}
		return request;
	}
}
