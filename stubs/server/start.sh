#!/usr/bin/env bash
# Starts the stand-in for the game's quiz backend (QuizServer.java) on 127.0.0.1:443.
# Usage: stubs/server/start.sh [DIR]   (DIR defaults to target/server; CERTS_ONLY=1: files only)
# Makes in DIR (when absent) a keytool certificate for the backend host names, a trust store with it
# and a hosts file, then starts the server in the background; its pid goes to DIR/server.pid and its
# log to DIR/server.log. The app's JVM uses them with:
#   -Djdk.net.hosts.file=DIR/hosts -Djavax.net.ssl.trustStore=DIR/truststore.p12
#   -Djavax.net.ssl.trustStorePassword=changeit
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
DIR="${1:-target/server}"
mkdir -p "$DIR"
DIR="$(cd "$DIR" && pwd)"
PASS=changeit
HOSTS="api.quizhost.example hourly.quizhost.example migration.quizhost.example api.rewards-host.example fun.rewards-host.example"

if [ ! -f "$DIR/server.p12" ]; then
    SAN="ip:127.0.0.1,dns:localhost"
    for h in $HOSTS; do SAN="$SAN,dns:$h"; done
    keytool -genkeypair -alias quizserver -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=api.quizhost.example" -ext "SAN=$SAN" \
        -storetype PKCS12 -keystore "$DIR/server.p12" -storepass "$PASS" -keypass "$PASS" >/dev/null 2>&1
    keytool -exportcert -rfc -alias quizserver -keystore "$DIR/server.p12" -storepass "$PASS" -file "$DIR/server.crt" >/dev/null 2>&1
    rm -f "$DIR/truststore.p12"
fi
if [ ! -f "$DIR/truststore.p12" ]; then
    keytool -importcert -noprompt -alias quizserver -file "$DIR/server.crt" \
        -storetype PKCS12 -keystore "$DIR/truststore.p12" -storepass "$PASS" >/dev/null 2>&1
fi
echo "127.0.0.1 localhost $HOSTS" > "$DIR/hosts"
[ "${CERTS_ONLY:-}" = 1 ] && exit 0   # the build makes these before any test JVM starts

if [ -f "$DIR/server.pid" ] && kill -0 "$(cat "$DIR/server.pid")" 2>/dev/null; then
    echo "quiz server already running (pid $(cat "$DIR/server.pid"))"
    exit 0
fi
nohup java "$HERE/QuizServer.java" --keystore="$DIR/server.p12" --password="$PASS" \
    --data="$HERE/quiz-data.json" > "$DIR/server.log" 2>&1 &
PID=$!
echo "$PID" > "$DIR/server.pid"
for _ in $(seq 1 120); do
    if grep -q "listening" "$DIR/server.log" 2>/dev/null; then
        echo "quiz server started (pid $PID), log: $DIR/server.log"
        exit 0
    fi
    if ! kill -0 "$PID" 2>/dev/null; then
        cat "$DIR/server.log" >&2
        rm -f "$DIR/server.pid"
        echo "quiz server failed to start" >&2
        exit 1
    fi
    sleep 0.5
done
echo "quiz server did not answer in 60 s, log: $DIR/server.log" >&2
exit 1
