#!/usr/bin/env python3
# Stand-in for tun2socks, libtun2socks.so (the real one is a native program that can't be had).
# Installed as <applicationInfo.nativeLibraryDir>/libtun2socks.so, executable; TunnelService runs it
# by that path with --netif-ipaddr --netif-ip6addr --socks-server-addr --tunmtu --sock-path --dnsgw
# --loglevel --enable-udprelay.
# It listens on --sock-path (an AF_UNIX stream socket in the filesystem, stale file removed first)
# for the app's TUN descriptor: one data byte with the descriptor attached (SCM_RIGHTS), sent again
# after each restart. It reads the IP packets from the newest descriptor and drops them: it relays
# nothing to the SOCKS server. Runs until killed; what it does goes to stderr, which the app logs.
import argparse
import os
import socket
import sys
import threading


def pump(fd, mtu):
    """Reads packets until the descriptor ends or is replaced, and drops them."""
    packets = 0
    try:
        while os.read(fd, mtu):
            packets += 1
    except OSError:
        pass
    print("tun fd %d done after %d packets" % (fd, packets), file=sys.stderr, flush=True)


def main():
    p = argparse.ArgumentParser(prog="libtun2socks.so", allow_abbrev=False)
    for name in ("--netif-ipaddr", "--netif-ip6addr", "--socks-server-addr", "--tunmtu", "--sock-path",
                 "--dnsgw", "--loglevel"):
        p.add_argument(name, default="")
    p.add_argument("--enable-udprelay", action="store_true")
    a = p.parse_args()
    if not a.sock_path:
        print("--sock-path is required", file=sys.stderr)
        sys.exit(2)
    mtu = int(a.tunmtu or 1500)
    try:
        os.unlink(a.sock_path)
    except FileNotFoundError:
        pass
    server = socket.socket(socket.AF_UNIX, socket.SOCK_STREAM)
    server.bind(a.sock_path)
    server.listen(1)
    current = None
    while True:
        conn, _ = server.accept()
        with conn:
            try:
                _, fds, _, _ = socket.recv_fds(conn, 1, 1)
            except OSError as e:
                print("receiving the tun fd: %s" % e, file=sys.stderr, flush=True)
                continue
        if not fds:
            continue
        if current is not None:
            os.close(current)
        current = fds[0]
        print("tun fd %d received (socks %s, dnsgw %s)" % (current, a.socks_server_addr, a.dnsgw),
              file=sys.stderr, flush=True)
        threading.Thread(target=pump, args=(current, mtu), daemon=True).start()


if __name__ == "__main__":
    main()
