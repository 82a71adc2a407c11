#!/usr/bin/env python3
# Stand-in for the tunnel's native engine, libwormhole.so (the real one is a native program that
# can't be had). Installed as <applicationInfo.nativeLibraryDir>/libwormhole.so, executable; the
# app runs it by that path (core/net/TunnelController, core/net/WormholeLauncher,
# app/tunnel/WormholeLauncher). It speaks the app's contract: AF_UNIX stream
# sockets in the filesystem, one JSON message {"func": ..., "args": {...}} per connection, sent in
# one write of at most 1024 bytes and closed.
#
# Modes, by -ad-mode:
#   (none)  tunnel: -rule <conf> -token -type -extra -geoip -guard-sock -rpc-sock -stat-sock -socks
#           -dnsgw -nss -log -if-name -verbose. Reads the rule file (ProxyConfig JSON; unreadable =
#           exit 1), serves rpc_sock (UpdateUnderlyingNetwork is logged and kept), and every second
#           times a TCP connect to the rule's first server (the socket protected through guard-sock
#           first), posting UpdateStats {"lag": ms, "loss": %} over the last ten tries to stat_sock.
#           Runs until killed. It serves no SOCKS5 (-socks) or DNS (-dnsgw): the tun2socks stand-in
#           drops the packets it is handed, so nothing would ask.
#   1       route list: -token -type -extra. -extra is the ad info from api/getAdList: the route
#           list as RouteConfig JSON {"servers": [{"name", "title", "bindStatus"}...], "route"}.
#           Prints it as one line and exits.
#   2, 3    benchmark (2 = game, 3 = media): -token -type -extra -guard-sock -stat-sock -dnsgw
#           -if-name -nss. Routes as in mode 1; a route carrying "host" and "port" is timed by TCP
#           connects (protected through guard-sock when it answers; with the tunnel off nothing
#           listens there). Posts, round after round until killed, to the -stat-sock (echo_sock):
#           mode 2 UpdateBenchmark {"name", "lag": ms, "loss": %} (4 tries; no address: lag 0,
#           loss 100), mode 3 UpdateTouch {"name", "lag": ms, "status": "OK"|"BLOCK"|"MAINTAIN"}
#           (no address: MAINTAIN). Writes nothing to stdout/stderr (the app never drains them).
import argparse
import collections
import json
import os
import socket
import sys
import threading
import time

verbose = False
log_file = None
log_lock = threading.Lock()


def log(message):
    if log_file is None:
        return
    with log_lock:
        log_file.write(time.strftime("%Y-%m-%d %H:%M:%S ") + message + "\n")
        log_file.flush()


def post(path, func, args):
    """Sends one message on its own connection; no listener is no error."""
    data = json.dumps({"func": func, "args": args}, separators=(",", ":")).encode()
    try:
        with socket.socket(socket.AF_UNIX, socket.SOCK_STREAM) as s:
            s.connect(path)
            s.sendall(data)
        return True
    except OSError as e:
        if verbose:
            log("post %s to %s: %s" % (func, path, e))
        return False


def protect(guard_sock, sock):
    """Asks the app to keep sock out of the VPN: one byte with the descriptor, answer 0 = done."""
    if not guard_sock:
        return False
    try:
        with socket.socket(socket.AF_UNIX, socket.SOCK_STREAM) as g:
            g.settimeout(2)
            g.connect(guard_sock)
            socket.send_fds(g, [b"\x01"], [sock.fileno()])
            return g.recv(1) == b"\x00"
    except OSError:
        return False


def connect_time(guard_sock, host, port, timeout=2.0):
    """Milliseconds a TCP connect to host:port takes, or None when it fails."""
    try:
        family, kind, proto, _, address = socket.getaddrinfo(host, port, 0, socket.SOCK_STREAM)[0]
        with socket.socket(family, kind, proto) as s:
            protect(guard_sock, s)
            s.settimeout(timeout)
            start = time.monotonic()
            s.connect(address)
            return max(1, round((time.monotonic() - start) * 1000))
    except OSError:
        return None


def serve(path, handle):
    """Serves path in a thread: one message per connection, read once, handed to handle."""
    try:
        os.unlink(path)
    except FileNotFoundError:
        pass
    server = socket.socket(socket.AF_UNIX, socket.SOCK_STREAM)
    server.bind(path)
    server.listen(8)

    def loop():
        while True:
            conn, _ = server.accept()
            with conn:
                data = conn.recv(1024)
            try:
                message = json.loads(data.decode())
                handle(message.get("func"), message.get("args") or {})
            except (ValueError, AttributeError) as e:
                log("bad message on %s: %r (%s)" % (path, data, e))

    threading.Thread(target=loop, daemon=True).start()


def tunnel(a):
    try:
        with open(a.rule) as f:
            config = json.load(f)
    except (OSError, ValueError) as e:
        print("rule %s: %s" % (a.rule, e), file=sys.stderr)
        sys.exit(1)
    servers = config.get("servers") or []
    log("tunnel up: token=%s type=%s if=%s nss=%s socks=%s dnsgw=%s servers=%s"
        % (a.token, a.type, a.if_name, a.nss, a.socks, a.dnsgw,
           ["%s %s:%s" % (s.get("name"), s.get("host"), s.get("port")) for s in servers]))
    if a.geoip and not os.path.exists(a.geoip):
        log("no geoip database at %s" % a.geoip)
    network = {"if": a.if_name, "nss": a.nss}

    def on_rpc(func, args):
        if func == "UpdateUnderlyingNetwork":
            network.update({"if": args.get("if"), "nss": args.get("nss")})
            log("underlying network: if=%s nss=%s" % (network["if"], network["nss"]))
        else:
            log("rpc %s ignored" % func)

    if a.rpc_sock:
        serve(a.rpc_sock, on_rpc)
    tries = collections.deque(maxlen=10)
    while True:
        time.sleep(1)
        if not servers:
            continue
        tries.append(connect_time(a.guard_sock, servers[0].get("host"), servers[0].get("port")))
        done = [t for t in tries if t is not None]
        lag = round(sum(done) / len(done)) if done else 0
        loss = round(100 * (len(tries) - len(done)) / len(tries))
        if a.stat_sock:
            post(a.stat_sock, "UpdateStats", {"lag": lag, "loss": loss})


def routes_of(extra):
    config = json.loads(extra)
    return config, config["servers"]


def route_list(a):
    try:
        config, servers = routes_of(a.extra)
        keep = ("name", "title", "bindStatus")
        servers = [{k: r[k] for k in keep if k in r} for r in servers]
        route = config.get("route") or servers[0]
        route = {k: route[k] for k in keep if k in route}
    except (ValueError, KeyError, IndexError, TypeError) as e:
        print("ad info: %s" % e, file=sys.stderr)
        sys.exit(1)
    print(json.dumps({"servers": servers, "route": route}, separators=(",", ":")))


def benchmark(a):
    try:
        _, routes = routes_of(a.extra)
    except (ValueError, KeyError, TypeError):
        sys.exit(1)
    while True:
        for r in routes:
            host, port = r.get("host"), r.get("port")
            if a.ad_mode == "2":
                times = [connect_time(a.guard_sock, host, port) for _ in range(4)] if host and port else []
                done = [t for t in times if t is not None]
                lag = round(sum(done) / len(done)) if done else 0
                loss = round(100 * (len(times) - len(done)) / len(times)) if times else 100
                post(a.stat_sock, "UpdateBenchmark", {"name": r.get("name"), "lag": lag, "loss": loss})
            else:
                t = connect_time(a.guard_sock, host, port) if host and port else None
                status = "MAINTAIN" if not (host and port) else ("OK" if t is not None else "BLOCK")
                post(a.stat_sock, "UpdateTouch", {"name": r.get("name"), "lag": t or 0, "status": status})
        time.sleep(3)


def main():
    global verbose, log_file
    p = argparse.ArgumentParser(prog="libwormhole.so", allow_abbrev=False)
    for name in ("-ad-mode", "-rule", "-token", "-type", "-extra", "-geoip", "-guard-sock", "-rpc-sock",
                 "-stat-sock", "-socks", "-dnsgw", "-nss", "-log", "-if-name"):
        p.add_argument(name, default="")
    p.add_argument("-verbose", action="store_true")
    a = p.parse_args()
    verbose = a.verbose
    if a.log:
        os.makedirs(os.path.dirname(a.log) or ".", exist_ok=True)
        log_file = open(a.log, "a")
    if a.ad_mode == "1":
        route_list(a)
    elif a.ad_mode in ("2", "3"):
        benchmark(a)
    elif a.ad_mode == "":
        tunnel(a)
    else:
        print("unknown -ad-mode %s" % a.ad_mode, file=sys.stderr)
        sys.exit(2)


if __name__ == "__main__":
    main()
