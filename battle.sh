#!/usr/bin/env bash
# Runs whitefang.battle in Robocode from Debian's package robocode, with target/classes as the
# development path. Arguments go on to Robocode: ./battle.sh -nodisplay runs headless.
set -e
cd "$(dirname "$0")"
work=target/robocode
mkdir -p "$work/config"
echo "robocode.options.development.path=$PWD/target/classes" > "$work/config/robocode.properties"
exec java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens=java.desktop/sun.awt=ALL-UNNAMED \
  -DWORKINGDIRECTORY="$work" -DROBOTPATH=/usr/share/games/robocode/robots \
  -cp /usr/share/java/robocode.jar robocode.Robocode -battle "$PWD/whitefang.battle" "$@"
