#!/bin/bash
# Starts the app as Android would, under Robolectric: first the stand-in API server (stubs/) on a
# loopback port, then MyApplication and the launcher, with the app's server setting pointed at it.
# Prints the visible texts of the screen that comes up and the path of its PNG.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
log=target/api-server.log
java -cp "target/classes:$(cat target/classpath.txt)" com.valdatro.zhinengjing.server.ApiServer 0 >"$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for i in $(seq 1 50); do grep -q '^api-server url' "$log" && break; sleep 0.2; done
url=$(sed -n 's/^api-server url //p' "$log")
echo "API server: $url (log with the codes it sends: $log)"
mvn -q -B surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dzhinengjing.server="$url" "$@"
