#!/bin/bash
# Starts one game in MicroEmulator's window on a 240x320 touch screen, or on a keypad phone:
#   ./run.sh kitzu|monkey [keypad]
# Builds the suite first; on a machine without a display, runs under xvfb-run.
set -euo pipefail
cd "$(dirname "$0")"
case "${1:-}" in
  kitzu) midlet=com.taltavik.platform.GameMIDlet ;;
  monkey) midlet=game2.com.taltavik.platform.GameMIDlet ;;
  *) echo "usage: ./run.sh kitzu|monkey [keypad]" >&2; exit 2 ;;
esac
device=(--resizableDevice 240 320)
if [ "${2:-}" = keypad ]; then device=(--device keypad/device.xml); fi
mvn -q -DskipTests package
emulator=$HOME/.m2/repository/org/microemu/microemulator/2.0.4/microemulator-2.0.4.jar
display=()
if [ -z "${DISPLAY:-}" ]; then display=(xvfb-run -a -s "-screen 0 640x480x24"); fi
exec "${display[@]}" java -cp "$emulator:device" org.microemu.app.Main "${device[@]}" \
  --propertiesjad games.jad --appclasspath target/games.jar --quit "$midlet"
