#!/usr/bin/env bash
# Runs the provider in Keycloak 19.0.1 (dev mode, 127.0.0.1:8080) with the asegurados realm, beside
# the NATURAL stand-in server of stubs/ on 127.0.0.1:1942. Needs KEYCLOAK_ADMIN and KEYCLOAK_ADMIN_PASSWORD.
set -euo pipefail
cd "$(dirname "$0")"
: "${KEYCLOAK_ADMIN:?}" "${KEYCLOAK_ADMIN_PASSWORD:?}"
mvn -q -DskipTests package
kc=target/keycloak-19.0.1
if [ ! -d $kc ]; then
  # The registry lacks the parent POM of keycloak-quarkus-dist 19.0.1; a plain one lets Maven read its POM
  pom=target/keycloak-quarkus-parent.pom
  echo '<project><modelVersion>4.0.0</modelVersion><parent><groupId>org.keycloak</groupId><artifactId>keycloak-parent</artifactId><version>19.0.1</version></parent><artifactId>keycloak-quarkus-parent</artifactId><packaging>pom</packaging></project>' > $pom
  mvn -q install:install-file -Dfile=$pom -DpomFile=$pom
  mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:unpack -Dartifact=org.keycloak:keycloak-quarkus-dist:19.0.1:zip -DoutputDirectory=target
fi
cp target/asegurado-storage-spi-1.0.jar target/asegurado-storage-spi-1.0-stubs.jar $kc/providers/
mkdir -p $kc/data/import
cp src/main/keycloak/asegurados-realm.json $kc/data/import/
java -cp target/asegurado-storage-spi-1.0-stubs.jar natural.ServidorNatural stubs/asegurados.txt 1942 &
servidor=$!
trap 'kill $servidor' EXIT
bash $kc/bin/kc.sh start-dev --http-host=127.0.0.1 --http-port=8080 --import-realm -Dnatural.broker=127.0.0.1:1942
