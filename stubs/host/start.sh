#!/bin/sh
# Stands in for the phone starting the app (com.telvora.working.lock.host.Phone): builds the project, brings up
# the backend and the Wi-Fi lock stand-in, starts the app from its launcher under Robolectric and reads user
# actions one per line from the file given, or from standard input; the screen is printed after each.
# Usage: stubs/host/start.sh [actions-file]   (Maven runs offline; MVN_OFFLINE= lets it download)
set -eu
if [ $# -gt 0 ]; then set -- "$(realpath "$1")"; fi
cd "$(dirname "$0")/../.."
MVN="mvn -B -q ${MVN_OFFLINE--o}"
$MVN test-compile </dev/null
$MVN dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/phone.classpath </dev/null >/dev/null
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/phone.classpath)" \
  com.telvora.working.lock.host.Phone "$@"
