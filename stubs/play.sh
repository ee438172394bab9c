#!/bin/sh
# The start (host part, not game code): compiles, then runs the game (AndroidLauncher) under Robolectric on a
# device.Phone with the stand-in server on a free port. Usage: stubs/play.sh [commands-file]; without a file
# the commands are read from standard input. BUILD_DIR=... names another build folder (default target).
set -e
if [ $# -gt 0 ]; then
    set -- "$(cd "$(dirname "$1")" && pwd)/$(basename "$1")"
fi
cd "$(dirname "$0")/.."
b=${BUILD_DIR:-target}
mvn -q -B -Dstyle.color=never -DbuildDir="$b" test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$b/play.cp" </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED \
    -cp "$b/test-classes:$b/classes:$(cat "$b/play.cp"):$b/monitor-aar/classes.jar" device.Play "$@"
