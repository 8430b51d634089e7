#!/bin/sh
# Stand-in for the PAS (Geronimo) deployer, not the real server: deployed modules are kept as plain files in
# repository/default/<name>/1.0 of this home; the server counts as started while var/server.started exists.
# deploy.sh -u USER -p PASSWORD [--offline] deploy WAR [PLAN] | list-modules --all
home=$(cd "$(dirname "$0")/.." && pwd)
offline=false
while [ $# -gt 0 ]; do
  case "$1" in
    -u|-p) shift 2 ;;
    --offline) offline=true; shift ;;
    *) break ;;
  esac
done
if [ "$offline" = false ] && [ ! -f "$home/var/server.started" ]; then
  echo "Unable to connect to server at deployer:geronimo:jmx:rmi://localhost -- Connection refused"
  exit 1
fi
case "$1" in
  deploy)
    if [ ! -e "$2" ]; then
      echo "Error: $2 does not exist"
      exit 1
    fi
    name=$(basename "$2")
    name=${name%.*}
    module="$home/repository/default/$name/1.0"
    rm -rf "$module" && mkdir -p "$module" && cp -R "$2" "$module/$name.war" || exit 1
    if [ -n "$3" ]; then
      cp "$3" "$module/plan.xml" || exit 1
    fi
    echo "Deployed default/$name/1.0/war"
    ;;
  list-modules)
    for module in "$home"/repository/default/*/; do
      [ -d "$module" ] && echo "  + default/$(basename "$module")/1.0/war"
    done
    exit 0
    ;;
  *)
    echo "Unknown command: $1"
    exit 1
    ;;
esac
