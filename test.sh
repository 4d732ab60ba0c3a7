#!/usr/bin/env bash
# Builds DalriTix and runs its tests. The MySQL-storage tests need a MariaDB server on this machine:
# installed from Debian's packages where missing, started, with the database and user the tests use.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
    service mariadb start
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS dalritix_test;
    CREATE USER IF NOT EXISTS 'dalritix'@'localhost' IDENTIFIED BY 'dalritix';
    GRANT ALL ON dalritix_test.* TO 'dalritix'@'localhost';"
mvn -B verify
