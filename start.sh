#!/bin/bash
# Starts a headless Eclipse (Equinox with the pinned bundles, this plug-in, its stand-ins and the
# WTP bundles, as the build's test runtime lists them) on a fresh workspace, and runs the example
# application: it imports the project folders given (default: a copy of example/HelloService),
# runs a full build and prints the problem markers and the files the build produced. Projects
# target the WebLogic runtime "WebLogic", which the application defines on the stand-in WebLogic
# home stubs/weblogic/home (setting oracle.eclipse.tools.weblogic.home).
set -e
cd "$(dirname "$0")"
tests=oracle.eclipse.tools.webservices.tests/target/work/configuration/config.ini
[ -f "$tests" ] || mvn -B -q verify
run=$PWD/target/start
rm -rf "$run" && mkdir -p "$run/configuration"
grep -v '^osgi.install.area' "$tests" > "$run/configuration/config.ini"
if [ $# -eq 0 ]; then
  cp -r example/HelloService "$run/HelloService"
  set -- "$run/HelloService"
fi
launcher=$(ls ~/.m2/repository/org/eclipse/platform/org.eclipse.equinox.launcher/1.6.600/*.jar)
exec java -Doracle.eclipse.tools.weblogic.home="$PWD/stubs/weblogic/home" -jar "$launcher" -install "$run" -configuration "$run/configuration" -data "$run/workspace" \
  -consoleLog -application oracle.eclipse.tools.webservices.example.app "$@"
