#!/usr/bin/env bash
# Starts the stand-in quiz server and runs the app under Robolectric from its launcher activity.
# Usage: bash run-app.sh [STEP...]   steps: tap:ID type:ID=TEXT menu:CODE wait:SECONDS back allow deny dialog-tap:ID
#   ok cancel home return link:TEXT (README.md lists them)
# Another first activity: ACTIVITY=com.zalvono.trivia.sports.TestActivity bash run-app.sh ...
# Screens go to target/screens/NN-Activity.png, the server's log to target/server/server.log.
set -euo pipefail
cd "$(dirname "$0")"
PIDFILE=target/server/server.pid
if ! { [ -f $PIDFILE ] && kill -0 "$(cat $PIDFILE)" 2>/dev/null; }; then
    bash stubs/server/start.sh target/server
    trap 'kill "$(cat $PIDFILE)"; rm -f $PIDFILE' EXIT   # stop the server this run started
fi
mvn -q test-compile
if [ ! -f target/cp.txt ] || [ pom.xml -nt target/cp.txt ]; then
    mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
fi
java -cp "target/test-classes:target/classes:$(cat target/cp.txt)" \
    -Drobolectric.usePreinstrumentedJars=false \
    -Djavax.net.ssl.trustStore=target/server/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
    -Djdk.net.hosts.file=target/server/hosts \
    -Dactivity="${ACTIVITY:-}" -Dsteps="$*" com.zalvono.trivia.sports.AppRunner
