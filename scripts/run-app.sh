#!/usr/bin/env bash
# Starts the app in its host (Robolectric) against the backend stand-in and prints what the screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
