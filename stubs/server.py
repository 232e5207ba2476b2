#!/usr/bin/env python3
"""Stand-in for the company's delivery server (the PHP pages under MyActivity.v_url + "delivery/").

It keeps drivers, check-ins, positions, orders, deposits and signatures in an in-memory SQLite
store seeded from a JSON data file, and answers the pages the app calls with JSON arrays.
Dates in the data file are days back from today, so today's lists are never empty.
Usage: python3 stubs/server.py --port 8080 --data stubs/data.json
"""
import argparse, base64, datetime, json, os, sqlite3
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

WORDS = {1: '접수', 2: '픽업', 3: '운행', 4: '도착', 5: '배송완료'}
ORDER_FIELDS = ['F_CUST_ADDR', 'F_CUST_ADDR1', 'F_CUST_ADDR2', 'F_CUST_ADDR_DETAIL', 'F_CUST_ADDR1_DETAIL',
                'F_CUST_ADDR2_DETAIL', 'F_CUST_ADDRDONGNM1', 'F_CUST_ADDRDONGNM2', 'f_order_bungi1',
                'F_CUST_COMPNM', 'F_CUST_DEPT', 'F_CUST_PRS', 'F_CUST_TELNO', 'F_CUST_HPNO', 'F_CUST_YAKDO',
                'F_CUST_COMPNM1', 'F_CUST_DEPT1', 'F_CUST_PRS1', 'F_CUST_TELNO1', 'F_CUST_HPNO1', 'F_CUST_YAKDO1',
                'F_CUST_COMPNM2', 'F_CUST_DEPT2', 'F_CUST_PRS2', 'F_CUST_TELNO2', 'F_CUST_HPNO2', 'F_CUST_YAKDO2',
                'F_ORDER_TOTFEE', 'F_ORDER_TFEE', 'F_ORDER_ADDFEE', 'F_ORDER_BIGO', 'F_BRAN_CD',
                'F_ETC1', 'F_ETC2', 'F_ETC3', 'F_ETC4']
INOUT_FIELDS = ['F_CUST_ADDRDONGNM1', 'F_CUST_ADDRDONGNM2', 'F_KISA_FEE', 'F_ETC4NM', 'f_credit',
                'F_CUST_MILEAGE', 'F_INPUT_AMT', 'F_ORDER_RATE']


def day(days_back):
    return (datetime.date.today() - datetime.timedelta(days=days_back)).strftime('%Y%m%d')


def seed(path):
    data = json.load(open(path, encoding='utf-8'))
    db = sqlite3.connect(':memory:')
    db.row_factory = sqlite3.Row
    db.execute('CREATE TABLE driver (phone, seq INTEGER, name, area, jobgb, bran_telno, banknm, kdepno, depnonm, amt, version)')
    db.execute('CREATE TABLE work (phone, dte)')
    db.execute('CREATE TABLE position (phone, lat, lng, addr)')
    db.execute('CREATE TABLE orders (seq INTEGER PRIMARY KEY, status INTEGER, area, kisa_seq INTEGER, dte, day_seq, sign, '
               + ', '.join(ORDER_FIELDS) + ')')
    db.execute('CREATE TABLE inout (seq INTEGER PRIMARY KEY, kisa_seq INTEGER, dte, ' + ', '.join(INOUT_FIELDS) + ')')
    db.execute('CREATE TABLE signs (seq INTEGER PRIMARY KEY, png BLOB)')
    for d in data['drivers']:
        db.execute('INSERT INTO driver VALUES (?,?,?,?,?,?,?,?,?,?,?)', [d[k] for k in (
            'phone', 'seq', 'name', 'area', 'jobgb', 'bran_telno', 'banknm', 'kdepno', 'depnonm', 'amt', 'version')])
        if d.get('checked_in'):
            db.execute('INSERT INTO work VALUES (?,?)', (d['phone'], day(0)))
    for o in data['orders']:
        db.execute('INSERT INTO orders VALUES (?,?,?,?,?,?,?,' + ','.join('?' * len(ORDER_FIELDS)) + ')',
                   [o['seq'], o['status'], o['area'], o.get('kisa_seq'), day(o['days_back']), o['day_seq'], '']
                   + [o.get(k, '') for k in ORDER_FIELDS])
    for r in data['inout']:
        db.execute('INSERT INTO inout VALUES (?,?,?,' + ','.join('?' * len(INOUT_FIELDS)) + ')',
                   [r['seq'], r['kisa_seq'], day(r['days_back'])] + [r[k] for k in INOUT_FIELDS])
    return db


def order_row(r):
    row = {k: r[k] for k in ORDER_FIELDS}
    row.update(f_seq=str(r['seq']), v_gbn=WORDS[r['status']], F_KISA_NM=r['kisa_nm'] or '',
               F_ORDER_DTE=r['dte'], F_DAY_SEQ=str(r['day_seq']), F_SIGNTEST=r['sign'])
    return row


ORDER_SELECT = 'SELECT o.*, d.name AS kisa_nm FROM orders o LEFT JOIN driver d ON d.seq = o.kisa_seq '


def expense(r):
    return r['F_ETC4NM'] == '착불' or (r['f_credit'] == '' and r['F_ETC4NM'] == '선불')


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer(parse_qs(urlparse(self.path).query))

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        self.answer(parse_qs(body, keep_blank_values=True))

    def answer(self, q):
        page = urlparse(self.path).path
        arg = lambda k: q.get(k, [''])[0]
        db = self.server.db
        if page == '/DELIVERY.apk':
            return self.send(open(os.path.join(os.path.dirname(__file__), 'DELIVERY.apk'), 'rb').read(),
                             'application/vnd.android.package-archive')
        if page.startswith('/delivery/sign/'):
            r = db.execute('SELECT png FROM signs WHERE seq = ?', (page[15:].split('.')[0],)).fetchone()
            return self.send(r['png'], 'image/png') if r else self.send_error(404)
        page = page[len('/delivery/'):]
        if page == 'cericheck.php':
            rows = [dict(f_seq=str(d['seq']), f_addr_code_1=d['area'], f_kisa_jobgb=d['jobgb'],
                         bran_telno=d['bran_telno'], f_kisa_kdepno=d['kdepno'], f_kisa_amt=str(d['amt']),
                         f_kisa_depnonm=d['depnonm'], f_kisa_banknm=d['banknm'], f_version=d['version'])
                    for d in db.execute('SELECT * FROM driver WHERE phone = ?', (arg('PhoneNumber'),))]
        elif page in ('workchk.php', 'worksave.php'):
            if page == 'worksave.php' and db.execute('SELECT 1 FROM driver WHERE phone = ?', (arg('PhoneNumber'),)).fetchone():
                db.execute('DELETE FROM work WHERE phone = ? AND dte = ?', (arg('PhoneNumber'), day(0)))
                db.execute('INSERT INTO work VALUES (?,?)', (arg('PhoneNumber'), day(0)))
            rows = [dict(f_phone=r['phone'], f_dte=r['dte'])
                    for r in db.execute('SELECT * FROM work WHERE phone = ? AND dte = ?', (arg('PhoneNumber'), day(0)))]
        elif page == 'mapsave.php':
            db.execute('DELETE FROM position WHERE phone = ?', (arg('f_PhoneNumber'),))
            db.execute('INSERT INTO position VALUES (?,?,?,?)', (arg('f_PhoneNumber'), arg('f_lat'), arg('f_lng'), arg('f_addr')))
            rows = [dict(f_lat=arg('f_lat'), f_lng=arg('f_lng'), f_addr=arg('f_addr'))]
        elif page == 'delvsearch.php':
            gbn, me = arg('f_gbn'), arg('my_seq')
            if gbn == '1':
                where, params = 'o.status = 1 AND o.area = (SELECT area FROM driver WHERE seq = ?)', (me,)
            else:
                where, params = 'o.kisa_seq = ? AND o.status IN (?, ?)', (me,) + ((4, 5) if gbn == '4' else (2, 3))
            rows = [order_row(r) for r in db.execute(ORDER_SELECT + 'WHERE ' + where + ' ORDER BY o.seq DESC', params)]
            if not rows:
                return self.send(b'', 'text/html')
        elif page in ('delvsave.php', 'delvmultisave.php'):
            seqs = [s for s in arg('f_seq').split('^') if s]
            for s in seqs:
                db.execute('UPDATE orders SET status = ? WHERE seq = ?', (int(arg('f_gbn')), s))
                if arg('f_gbn') == '2':
                    db.execute('UPDATE orders SET kisa_seq = ? WHERE seq = ?', (arg('my_seq'), s))
            rows = [dict(f_seq=str(r['seq']), v_gbn=WORDS[r['status']]) for s in seqs
                    for r in db.execute('SELECT seq, status FROM orders WHERE seq = ?', (s,))]
        elif page == 'seqsearch.php':
            rows = [order_row(r) for r in db.execute(ORDER_SELECT + 'WHERE o.seq = ?', (arg('f_seq'),))]
        elif page == 'kisaorderlist.php':
            rows = [order_row(r) for r in db.execute(ORDER_SELECT + 'WHERE o.kisa_seq = ? AND o.dte = ? ORDER BY o.seq',
                                                     (arg('F_kisa_SEQ'), day(0)))]
        elif page == 'inoutsearch.php':
            me = arg('my_seq')
            amt = db.execute('SELECT amt FROM driver WHERE seq = ?', (me,)).fetchone()
            balance, rows = (amt['amt'] if amt else 0), []
            # the newest row ends on the driver's amount; each older row is that less what came after it
            for r in db.execute('SELECT * FROM inout WHERE kisa_seq = ? ORDER BY dte DESC, seq DESC', (me,)).fetchall():
                if arg('s_dte1').replace('-', '') <= r['dte'] <= arg('s_dte2').replace('-', ''):
                    row = {k: r[k] for k in INOUT_FIELDS}
                    row.update(f_seq=str(r['seq']), F_ORDER_DTE=r['dte'], F_KISA_AMT=str(balance))
                    rows.insert(0, row)
                balance += int(r['F_INPUT_AMT']) * (1 if expense(r) else -1)
        elif page == 'signsave.php':
            db.execute('INSERT OR REPLACE INTO signs VALUES (?,?)', (arg('f_seq'), base64.b64decode(arg('f_sign'))))
            db.execute('UPDATE orders SET status = 5, sign = ? WHERE seq = ?', ('delivery/sign/%s.png' % arg('f_seq'), arg('f_seq')))
            rows = [dict(f_seq=arg('f_seq'), F_SIGNTEST='delivery/sign/%s.png' % arg('f_seq'))]
        else:
            return self.send_error(404)
        self.send(json.dumps(rows).encode(), 'application/json')

    def send(self, body, kind):
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    p = argparse.ArgumentParser()
    p.add_argument('--port', type=int, default=8080)
    p.add_argument('--data', default=os.path.join(os.path.dirname(__file__), 'data.json'))
    a = p.parse_args()
    server = HTTPServer(('127.0.0.1', a.port), Handler)
    server.db = seed(a.data)
    print('delivery stub server on http://127.0.0.1:%d/' % server.server_port, flush=True)
    server.serve_forever()
