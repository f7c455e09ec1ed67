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
# The stand-in ad and analytics server (stubs/standin/StandInServer.java) on a free port, as the game's HTTP proxy,
# until the game exits. AD_REPLY picks its answer to ad requests: banner (default), text, prompt, update, mandatory
# or broken. It logs every request it receives (analytics hits included) to target/standin.log.
log=target/standin.log
java -Djava.awt.headless=true stubs/standin/StandInServer.java 0 "${AD_REPLY:-banner}" > "$log" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
port=
while [ -z "$port" ]; do
  kill -0 $server 2>/dev/null || { echo "the stand-in server did not start" >&2; exit 1; }
  sleep 0.2
  port=$(sed -n 's/^port //p' "$log")
done
display=()
if [ -z "${DISPLAY:-}" ]; then display=(xvfb-run -a -s "-screen 0 640x480x24"); fi
"${display[@]}" java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "$emulator:device" org.microemu.app.Main \
  "${device[@]}" --propertiesjad games.jad --appclasspath target/games.jar --quit "$midlet"
