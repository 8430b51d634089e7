#!/bin/sh
# Stand-in for the PAS shutdown script, not the real server: --user USER --password PASSWORD marks it stopped.
home=$(cd "$(dirname "$0")/.." && pwd)
rm -f "$home/var/server.started"
echo "Server shutdown completed"
