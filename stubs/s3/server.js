// S3 stand-in for local runs and tests, built on s3rver (npm): serves 127.0.0.1 with the app's
// access key pair, each account's s3_bucket from ../backend/data.json and a few payslips of the
// first account, and decodes aws-chunked uploads before s3rver stores them.
// Usage: node server.js [port]   (or env PORT; 0 = any free port; env S3_DIR = storage dir,
// default a fresh temp dir; env OCA_DATA = data file). Prints "listening <port>" once ready.
'use strict';
const fs = require('fs'), os = require('os'), path = require('path'), { PassThrough } = require('stream');
const S3rver = require('s3rver');
const AWSAccount = require('s3rver/lib/models/account');
const S3Object = require('s3rver/lib/models/object');
const S3Error = require('s3rver/lib/models/error');

new AWSAccount(123456789012, 'oca').createKeyPair('YOUR_AWS_ACCESS_KEY_ID', 'YOUR_AWS_SECRET_KEY');
const port = Number(process.argv[2] || process.env.PORT || 0);
const dir = process.env.S3_DIR || fs.mkdtempSync(path.join(os.tmpdir(), 'oca-s3-'));
if (!process.env.S3_DIR) process.on('exit', () => fs.rmSync(dir, { recursive: true, force: true }));
['SIGINT', 'SIGTERM'].forEach(s => process.on(s, () => process.exit(0)));
const { accounts } = JSON.parse(fs.readFileSync(process.env.OCA_DATA || path.join(__dirname, '../backend/data.json'), 'utf8'));
const lc = s => String(s).toLowerCase();

const s3 = new S3rver({ address: '127.0.0.1', port, directory: dir, silent: true,
	configureBuckets: [...new Set(accounts.map(a => lc(a.s3_bucket)))].map(name => ({ name })) });

// The Android SDK signs putObject with STREAMING-AWS4-HMAC-SHA256-PAYLOAD: the body is
// "<hex size>;chunk-signature=<sig>\r\n<data>\r\n"... ending with a 0-size chunk. s3rver does not
// check V4 (chunk) signatures; it stores ctx.req as it is, so hand it the decoded data instead.
s3.middleware.unshift(async (ctx, next) => {
	if (!/^STREAMING-/.test(ctx.get('x-amz-content-sha256'))) return next();
	const raw = [];
	for await (const b of ctx.req) raw.push(b);
	const body = Buffer.concat(raw), out = [];
	for (let i = 0, e, n; (e = body.indexOf('\r\n', i)) > 0 && (n = parseInt(body.toString('latin1', i, e), 16)) > 0; i = e + 4 + n)
		out.push(body.subarray(e + 2, e + 2 + n));
	const data = Buffer.concat(out), h = ctx.req.headers;
	if (h['x-amz-decoded-content-length'] && Number(h['x-amz-decoded-content-length']) !== data.length)
		throw new S3Error('IncompleteBody', 'The decoded body does not match x-amz-decoded-content-length');
	h['content-length'] = String(data.length);
	const enc = (h['content-encoding'] || '').split(',').map(s => s.trim()).filter(s => s && s !== 'aws-chunked');
	if (enc.length) h['content-encoding'] = enc.join(','); else delete h['content-encoding'];
	ctx.req = new PassThrough().end(data);
	return next();
});

function pdf(text) {
	const c = `BT /F1 18 Tf 72 760 Td (${text}) Tj ET`;
	const objs = ['<</Type/Catalog/Pages 2 0 R>>', '<</Type/Pages/Kids[3 0 R]/Count 1>>',
		'<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>',
		`<</Length ${c.length}>>stream\n${c}\nendstream`,
		'<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>'];
	let s = '%PDF-1.4\n';
	const offs = objs.map((o, i) => { const at = s.length; s += `${i + 1} 0 obj\n${o}\nendobj\n`; return at; });
	const xref = s.length;
	s += `xref\n0 ${objs.length + 1}\n0000000000 65535 f \n` + offs.map(o => `${String(o).padStart(10, '0')} 00000 n \n`).join('');
	return Buffer.from(s + `trailer\n<</Size ${objs.length + 1}/Root 1 0 R>>\nstartxref\n${xref}\n%%EOF\n`, 'latin1');
}

s3.run().then(async ({ port }) => {
	const a = accounts[0];
	for (const m of ['2026-10', '2026-11'])
		await s3.store.putObject(new S3Object(lc(a.s3_bucket), `${lc(a.s3_path)}/OAM/payslips/Payslip-${m}.pdf`,
			pdf(`Payslip ${m} - ${a.name || a.username}`), { 'content-type': 'application/pdf' }));
	console.log(`listening ${port}`);
}, e => { console.error(e); process.exit(1); });
