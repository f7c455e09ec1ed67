package app.game;

public abstract class Sensor 
{
	// the implementation is loaded by name so devices without the sensor API still run
	public static Sensor create() throws ClassNotFoundException 
	{
        try 
		{

                Class.forName("javax.microedition.sensor.SensorManager");
                return (Sensor) Class.forName("app.game.AccelerometerReader").newInstance();
        } 
		catch (Exception e) 
		{
        }
        // Any failure, from a missing class to a failed instantiation, ends here.
        throw new ClassNotFoundException("No API");
	}
	public abstract void start();
	public abstract void stop();

}
