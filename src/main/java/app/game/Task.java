package app.game;

/**
* Task.
*/
public abstract class Task
{
	public abstract void play();

	public abstract void stop();
	
	/**
	* Creates the device specific implementation if the Nokia device API is available.
	*/
	public static Task createPlayer() throws ClassNotFoundException
	{
		// Any failure, including a missing DeviceControl class, surfaces as
		// ClassNotFoundException("No API").
		try
		{
			Class.forName("com.nokia.mid.ui.DeviceControl");
			return (Task)Class.forName("app.game.LightPulser").newInstance();
		}
		catch(Exception e)
		{
			throw new ClassNotFoundException("No API");
		}
	}
}
