#!/bin/sh
# Stand-in for the PAS (Geronimo) shell, not the real server: geronimo/start-server [-b] [-J "-D..."] marks the
# server started by writing the -J options to var/server.started.
home=$(cd "$(dirname "$0")/.." && pwd)
if [ "$1" != "geronimo/start-server" ]; then
  echo "Unknown command: $1"
  exit 1
fi
shift
options=""
while [ $# -gt 0 ]; do
  case "$1" in
    -J) options="$2"; shift 2 ;;
    *) shift ;;
  esac
done
echo "$options" > "$home/var/server.started" || exit 1
echo "Geronimo Server started in 0:00:00.000"
