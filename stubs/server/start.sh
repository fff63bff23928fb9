#!/usr/bin/env bash
# Starts the back-end stand-in (StubServer.java) in the background for the tests and the start
# command: makes its self-signed certificate and the app's trust store in DIR once, then runs the
# server unless one already answers on port 13000. Its console goes to DIR/server.log.
# Usage: start.sh DIR GSON_JAR (the pom's stub-server execution hands in Gson's jar from the build)
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
dir=${1:-$here/../../target/stub}
gson=${2:?Gson jar}
mkdir -p "$dir"
if [ ! -f "$dir/truststore.p12" ]; then
  san=$(awk '$1 == "127.0.0.1" { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$here/hosts")
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=app-server.example \
    -ext "SAN=$san" -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -noprompt
  keytool -exportcert -alias stub -keystore "$dir/server.p12" -storepass changeit -file "$dir/stub.crt"
  keytool -importcert -alias stub -file "$dir/stub.crt" -keystore "$dir/truststore.p12" -storetype PKCS12 \
    -storepass changeit -noprompt
fi
up() { (exec 3<>/dev/tcp/127.0.0.1/13000) 2>/dev/null; }
if ! up; then
  nohup java -Dfile.encoding=UTF-8 -cp "$gson" "$here/StubServer.java" "$here/seed.json" "$dir/server.p12" "$dir/files" \
    < /dev/null > "$dir/server.log" 2>&1 &
  echo $! > "$dir/server.pid"
  for _ in $(seq 1 60); do up && break; sleep 0.5; done
  up || { cat "$dir/server.log"; exit 1; }
fi
echo "stub server on https port 13000, photos on http port 13001 (log: $dir/server.log)"
