#!/usr/bin/env bash
# The start: builds ToolBox, then runs it on Robolectric as its device, one command a line from
# standard input. Options: --server URL (the update server, for UrlPath.baseUrl).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/start.cp -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/start.cp)" \
  com.ky.toolbox.StartKt "$@"
