#!/bin/bash
# Starts the stand-in Jira (not Atlassian's product: the in-memory host in stubs/) with both plug-ins.
# Usage, from the repository root after `mvn -B -DskipTests package` (or `mvn -B verify`):
#   bash stubs/start.sh [data.json]        (default stubs/data/default.json; port: -Dstandin.port via JAVA_OPTS, default 2990)
set -e
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
DATA="${1:-$ROOT/stubs/data/default.json}"
case "$DATA" in /*) ;; *) DATA="$PWD/$DATA" ;; esac
jar_of() {
    ls "$ROOT/$1"/target/*.jar 2>/dev/null | grep -v -E -- '-(sources|javadoc|tests)\.jar$|/original-' | head -1
}
STUBS="$(jar_of stubs)"; SETTINGS="$(jar_of 002_settings)"; FAE="$(jar_of 001_garbelia)"
if [ -z "$STUBS" ] || [ -z "$SETTINGS" ] || [ -z "$FAE" ] || [ ! -d "$ROOT/stubs/target/lib" ]; then
    echo "Build first: mvn -B -DskipTests package" >&2
    exit 1
fi
cd "$ROOT"
exec java $JAVA_OPTS -cp "$ROOT/stubs/target/lib/*:$STUBS:$SETTINGS:$FAE" standin.host.Host "$DATA"
