#!/usr/bin/env bash
# Starts the stand-in API server (stubs/server) on this machine, then the app under Robolectric pointed at it.
# usage: tools/start.sh [deep link uri]
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
PORT=${NEWS_API_PORT:-8089}
java stubs/server/ApiServer.java "$PORT" > target/api-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
for _ in $(seq 1 50); do
    (echo > /dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break
    sleep 0.2
done
mvn -q -Pstart test -Dnews.api.host="http://127.0.0.1:$PORT" -Dstart.uri="${1:-}"
