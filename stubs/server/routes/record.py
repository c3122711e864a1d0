"""Record area: AI voices that tell stories (J22) and the child's own recordings (J20).

The family's voices are data/record.json's; a track converted into a made voice is remembered per
(track, voice), so a later voice list for that track shows it made and usable."""
from server import route, data, state

TELL = '/xmkp-xm-provider-mobile/tellStory/'


def converted():
    return state.setdefault('record_converted', set())


@route(TELL + 'queryUserSoundListByTrack')
def voices_for_track(req):
    track = req.int('xxmTrackId')
    out = []
    for v in data('record')['voices']:
        made = v['soundProduceStatus'] == 2
        status = 2 if (track, v['soundRole']) in converted() else 0
        out.append(dict(v, aiTrackConvertStatus=status, canUseAiTrack=made and status == 2, soundProduceTime=0,
                        soundHeaderPic='https://images.cdn.example/stand-in/image/f4b183.png'))
    return {'ret': 0, 'data': {'soundList': out, 'floatingAd': None, 'produceSkipUrl': ''}}


@route(TELL + 'convertTrack')
def convert_track(req):
    role = req.arg('soundRole')
    voice = next((v for v in data('record')['voices'] if v['soundRole'] == role), None)
    if voice is None or voice['soundProduceStatus'] != 2:
        return {'ret': 0, 'data': {'res': False, 'msg': '这个声音还没有制作好', 'convertFailCode': 1}}
    for t in req.arg('tracks') or []:
        converted().add((int(t.get('xxmTrackId', 0)), role))
    return {'ret': 0, 'data': {'res': True, 'msg': '已开始定制，稍后就能听啦', 'convertFailCode': 0}}


def recordings():
    return state.setdefault('record_uploads', [dict(r) for r in data('record')['recordings']])


@route('/kids/content/ugc-page')
def ugc_page(req):
    items = recordings()
    no, size = req.int('pageNo', 1), req.int('pageSize', 20)
    content = [dict(r, playPath='https://audio.example/stand-in/audio/%d.wav' % r['trackId'],
                    coverPath='https://images.cdn.example/stand-in/image/9fc5e8.png') for r in items[(no - 1) * size:no * size]]
    return {'ret': 0, 'data': {'content': content, 'currentPage': no, 'pageSize': size, 'totalSize': len(items)}}


@route('/kids/content/ugc-albums')
def ugc_albums(req):
    items = state.setdefault('record_albums', [dict(a) for a in data('record')['ugcAlbums']])
    no, size = req.int('pageNo', 1), req.int('pageSize', 20)
    return {'ret': 0, 'data': {'pageNo': no, 'pageSize': size, 'totalSize': len(items), 'isLast': no * size >= len(items),
                               'content': items[(no - 1) * size:no * size]}}


@route('/xmkp-xm-provider-mobile/ipDubbing/queryMySegmentWork')
def my_dubbing(req):
    items = state.setdefault('record_dubbing', [dict(w) for w in data('record')['dubbingWorks']])
    no, size = req.int('pageNo', 1), req.int('pageSize', 20)
    content = [dict(w, coverPath='https://images.cdn.example/stand-in/image/a9d18e.png') for w in items[(no - 1) * size:no * size]]
    return {'ret': 0, 'data': {'content': content, 'pageNo': no, 'pageSize': size, 'totalSize': len(items),
                               'last': no * size >= len(items)}}
