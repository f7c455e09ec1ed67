/*
 * Reads the device's acceleration sensor and forwards each sample to the game. start() runs run()
 * on a new thread, which opens the first sensor found for "acceleration" and registers this object
 * as its listener. The sensor then calls dataReceived, which stores the three axis values and the
 * measurement range and passes them to GameMIDlet.instance. stop() closes that connection.
 */
package app.game;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Logger;
import com.taltavik.platform.PlatformService;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class AccelerometerReader extends Sensor implements Runnable, DataListener {

  private SensorConnection connection;
  private double x;
  private double y;
  private double z;
  private double upperBound;
  private double lowerBound;

  AccelerometerReader() {
  }

  public void run() {
    try {
      this.connection = openSensor();
      // 65 and 66 mark whether the sensor connection was obtained
      if (this.connection != null) {
        // A buffer size of 1 gives one value per channel in each callback, which is why
        // dataReceived reads only index 0 of each channel.
        this.connection.setDataListener(this, 1);
        this.x = 65.0;
      } else {
        this.x = 66.0;
      }
    } catch (Exception e) {
      // A missing sensor or refused access arrives here as the IOException thrown by openSensor,
      // and the player is told to allow sensor access.
      Logger.log(new StringBuffer().append("Error:39nd:").append(e).toString());
      PlatformService.showError("This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.");
    }
  }

  public final void start() {
    new Thread(this).start();
  }

  private static SensorConnection openSensor() throws IOException {
    final SensorInfo[] infos;
    if ((infos = SensorManager.findSensors("acceleration", null)).length > 0) {
      String marker = "334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
      if ("334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34".equals("A")) {
        return null;
      }

      // Security, I/O and illegal-argument failures from Connector.open are all rethrown as the
      // same IOException message.
      try {
        return (SensorConnection) Connector.open(infos[0].getUrl());
      } catch (SecurityException e) {
        throw new IOException("could not open sensor");
      } catch (IOException e) {
        throw new IOException("could not open sensor");
      } catch (IllegalArgumentException e) {
        throw new IOException("could not open sensor");
      }
    }
    throw new IOException("acceleration sensor not found");
  }

  public final void stop() {
    try {
      // If run() never stored a connection, the resulting exception is logged here rather than
      // propagated.
      this.connection.close();
    } catch (Exception e) {
      Logger.log(new StringBuffer().append("error closing sensor:").append(e).toString());
    }
  }

  public void dataReceived(final SensorConnection sensorConnection, final Data[] datas, final boolean b) {
    // In JSR-256, data type 1 is double and 2 is int; for any other type the last stored x, y, z
    // and bounds are forwarded again unchanged.
    if (datas[0].getChannelInfo().getDataType() == 1) {
      // Channels are taken by position as x, y and z, and the first measurement range of channel 0
      // serves as the bounds for all three.
      this.x = datas[0].getDoubleValues()[0];
      this.y = datas[1].getDoubleValues()[0];
      this.z = datas[2].getDoubleValues()[0];
      this.lowerBound = datas[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
      this.upperBound = datas[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
    } else if (datas[0].getChannelInfo().getDataType() == 2) {
      this.x = datas[0].getIntValues()[0];
      this.y = datas[1].getIntValues()[0];
      this.z = datas[2].getIntValues()[0];
      this.lowerBound = datas[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
      this.upperBound = datas[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
    }
    GameMIDlet.instance.dataReceived(this.x, this.y, this.z, this.lowerBound, this.upperBound);
  }
}
